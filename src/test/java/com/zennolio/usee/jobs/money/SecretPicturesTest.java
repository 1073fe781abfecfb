/*
 * Adds two secret pictures from the profile's secret picture screen, then deletes one. Each add
 * goes through the add tile, the album option and a generated gallery picture, then sets a price
 * on SetSecretPicturePriceActivity: 40 coins for one and free for the other. The test checks the
 * store's photos map for the secret, price and free fields. It expects the grid to show two
 * pictures plus the add tile, and after a delete through the dialog both the store and the grid
 * shrink by one.
 */
package com.zennolio.usee.jobs.money;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.profile.SecretPictureActivity;
import com.zennolio.usee.module_work.activity.profile.SetSecretPicturePriceActivity;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Secret pictures: one from the gallery with a price, one free, shown; one deleted. */
public class SecretPicturesTest extends MoneyJobBase {

    /**
     * cost is either a number string or "free". For a paid picture, upload is first tapped with an
     * empty field, once untouched and once after typing and clearing "4", and the price screen
     * must stay open both times. The method returns once the grid count grows and the price screen
     * is finishing.
     */
    private void addPicture(Activity secret, String name, String cost) throws Exception {
        RecyclerView grid = (RecyclerView) secret.findViewById(R.id.secret_picture_recy);
        // Count before this add; the final wait compares against it, so the same code works for
        // the first and second picture.
        int tiles = grid.getAdapter().getItemCount();
        // The add tile is always taken as the grid's last child.
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.item_image).performClick(); // the add tile
        run(0.3);
        dialog().findViewById(R.id.albums).performClick();
        run(0.3);
        // The gallery pick is answered with a generated picture of the given name.
        galleryAnswers(secret, 5, picture(name, 0xffaa3300));
        run(1);
        Activity price = screen();
        assertEquals(SetSecretPicturePriceActivity.class, price.getClass());
        if ("free".equals(cost)) {
            price.findViewById(R.id.free_yes).performClick();
        } else {
            price.findViewById(R.id.free_no).performClick();
            price.findViewById(R.id.upload_button).performClick(); // paid, nothing typed: no price
            run(0.2);
            assertFalse(price.isFinishing());
            ((EditText) price.findViewById(R.id.secret_price_edit)).setText("4");
            ((EditText) price.findViewById(R.id.secret_price_edit)).setText(""); // typed and wiped: no price
            price.findViewById(R.id.upload_button).performClick();
            run(0.2);
            assertFalse(price.isFinishing());
            ((EditText) price.findViewById(R.id.secret_price_edit)).setText(cost);
        }
        price.findViewById(R.id.upload_button).performClick();
        runUntil(10, () -> grid.getAdapter().getItemCount() > tiles);
        assertTrue(price.isFinishing());
    }

    @Test
    public void pricedPicturesAreStoredAndOneIsDeleted() throws Exception {
        openMe();
        click(R.id.rl_secret_picture, 1.5);
        Activity secret = screen();
        assertEquals(SecretPictureActivity.class, secret.getClass());
        // Read once; the size checks below expect it to follow the later adds and the delete.
        Map<Long, ?> photos = field(backend.store(), "photos");

        addPicture(secret, "one.jpg", "40");
        addPicture(secret, "two.jpg", "free");
        assertEquals(2, photos.size());
        // The first map value is checked as the 40-coin picture and the second as the free one, so
        // the map's iteration order must follow upload order.
        Object paid = photos.values().iterator().next();
        assertTrue((Boolean) field(paid, "secret"));
        assertEquals(40, (int) (Integer) field(paid, "price"));
        assertTrue((Boolean) field(photos.values().toArray()[1], "free"));
        RecyclerView grid = (RecyclerView) secret.findViewById(R.id.secret_picture_recy);
        assertEquals(3, grid.getAdapter().getItemCount()); // two pictures and the add tile

        grid.getChildAt(0).findViewById(R.id.item_image).performClick();
        run(0.3);
        dialog().findViewById(R.id.delete_text).performClick();
        // The grid goes from 3 to 2, counting the add tile, and the store from 2 pictures to 1.
        runUntil(10, () -> grid.getAdapter().getItemCount() == 2);
        assertEquals(1, photos.size());
        assertEquals(2, grid.getAdapter().getItemCount());
    }
}
