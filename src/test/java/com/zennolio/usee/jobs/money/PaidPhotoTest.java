/*
 * Walks the app from another user's homepage to a secret photo she has priced at 20 coins, then
 * checks what the pay dialog does with the viewer's balance. beforeLaunch creates that user, marks
 * her as anchor, uploads one photo and makes it non-free through the server API before the app
 * starts. openPhoto then drives the UI to the preview screen. One test pays once and reopens the
 * photo to show there is no second charge. The other starts below the price and expects the
 * recharge dialog with the balance untouched.
 */
package com.zennolio.usee.jobs.money;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.userhomepage.UserPersonalInfoActivity;
import com.zennolio.usee.module_work.dialog.GoToChargeDialog;
import com.zennolio.usee.module_work.dialog.GotoVipOrWatchDialog;
import com.zennolio.usee.module_work.fragment.PhotoFragment;
import com.zennolio.usee.module_work.utils.photopreview.PreviewPicActivity;

import org.junit.Test;

import standin.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** View a user's paid photo: coins spent once, or the recharge prompt when they don't reach. */
public class PaidPhotoTest extends MoneyJobBase {

    /**
     * The photo owner, created in beforeLaunch and reached again by both tests through openPhoto.
     */
    private Store.User anchor;

    @Override
    protected void beforeLaunch() throws Exception {
        anchor = backend.store().newUser();
        anchor.anchor = true;
        long photo = uploadPhoto(anchor, "secret.jpg");
        // The price of 20 set here is the amount the first test expects to be taken: 50 - 20 = 30.
        api(anchor, "PUT", "/api/photo/secret/" + photo, "free=false&secretPhotoPrice=20");
    }

    /** The anchor's homepage ▸ photos tab ▸ the first photo. */
    private void openPhoto() throws Exception {
        UserPersonalInfoActivity.startActivity(screen(), anchor.id);
        run(2);
        Activity home = screen();
        assertEquals(UserPersonalInfoActivity.class, home.getClass());
        ((ViewPager) home.findViewById(R.id.personal_info_viewpager)).setCurrentItem(3); // the photos tab
        run(1);
        RecyclerView photos = find(fragment(PhotoFragment.class).getView(), RecyclerView.class, R.id.rv_secret_picture);
        // Up to 8 rounds force a 720x1200 measure and layout so the list makes child views for
        // loaded items. An empty round runs 0.5 s so the photo list request can answer.
        for (int i = 0; i < 8 && photos.getChildCount() == 0; i++) {
            photos.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
            photos.layout(0, 0, 720, 1200);
            if (photos.getChildCount() == 0) {
                run(0.5);
            }
        }
        // Only the first tile is tapped; with one uploaded photo it is the priced one.
        photos.getChildAt(0).findViewById(R.id.rl_secret_photo).performClick();
        run(1.5);
        assertEquals(PreviewPicActivity.class, screen().getClass());
    }

    @Test
    public void coinsAreSpentOnceForAPaidPhoto() throws Exception {
        me.coin = 50;
        me.freeCoin = 0;
        openPhoto();
        runUntil(10, () -> shownDialog(GotoVipOrWatchDialog.class) != null);
        Dialog pay = shownDialog(GotoVipOrWatchDialog.class);
        assertTrue(pay instanceof GotoVipOrWatchDialog && pay.isShowing());
        pay.findViewById(R.id.tv_go_to_watch).performClick();
        // The charge is over when the server's record of me reaches 30, so the wait is on the
        // balance rather than a fixed time.
        runUntil(10, () -> me.coin == 30);
        assertFalse(pay.isShowing());
        assertEquals(30, me.coin);

        // Two finishes close the preview and then the homepage, so openPhoto starts the homepage
        // fresh from the screen left below them.
        screen().finish();
        screen().finish();
        run(0.5);
        openPhoto(); // seen before: it shows without asking
        // The first pay dialog is left out of the check, so the assertion fails only if a
        // different GotoVipOrWatchDialog is showing.
        assertFalse(dialog() != pay && dialog() instanceof GotoVipOrWatchDialog && dialog().isShowing());
        assertEquals(30, me.coin);
    }

    @Test
    public void tooFewCoinsLeadToTheRechargePrompt() throws Exception {
        // 5 coins is below the price of 20, so tapping watch must lead to GoToChargeDialog and
        // leave the balance at 5.
        me.coin = 5;
        me.freeCoin = 0;
        openPhoto();
        runUntil(10, () -> shownDialog(GotoVipOrWatchDialog.class) != null);
        shownDialog(GotoVipOrWatchDialog.class).findViewById(R.id.tv_go_to_watch).performClick();
        runUntil(10, () -> shownDialog(GoToChargeDialog.class) != null);
        assertTrue(shownDialog(GoToChargeDialog.class) != null);
        assertEquals(5, me.coin);
    }
}
