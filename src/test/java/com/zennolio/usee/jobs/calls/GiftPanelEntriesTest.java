/*
 * Drives the gift panel from three screens with 1000 coins: the chat reached from the peer's
 * homepage, the peer's cover video, and a moment that the peer posts and this user finds on the
 * second page of the moments pager. Each path ends in sendOneHeart, which waits for the catalogue
 * and sends the heart in cell 1. It then checks the store's balance and the animation, the peer's
 * 30006 frame and the panel's bill count. The moment test also checks that both the server and the
 * moment's row count 10 coins on the moment.
 */
package com.zennolio.usee.jobs.calls;

import android.support.v4.view.ViewPager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zennolio.usee.module_common.OTOMsgProto;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.chat.ChatActivity;
import com.zennolio.usee.module_work.activity.userhomepage.UserPersonalInfoActivity;
import com.zennolio.usee.module_work.activity.videocover.ShortVideoPlayActivity;
import com.zennolio.usee.module_work.view.GiftChannelLayout;
import com.zennolio.usee.module_work.view.GiftPanelView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * On the main face from the other entry points of the gift panel: the chat, a cover video and a moment. Each
 * panel lists the server's catalogue; a heart sent from it reaches the peer over the socket and the balance shown
 * drops by its price.
 */
public class GiftPanelEntriesTest extends CallJobBase {

    /**
     * The panel (already opened under root) sends one heart: the peer hears it, the balance drops, and where the
     * screen has a gift layer, the heart plays there.
     */
    private void sendOneHeart(View root, boolean animated) throws Exception {
        // find searches the views under root, so the panel can sit in a dialog or in a fragment,
        // whichever opened it.
        GiftPanelView panel = find(root, GiftPanelView.class);
        assertNotNull("no gift panel", panel);
        // A cell at position 3 means the server's catalogue has filled the panel before its texts
        // are checked.
        runUntil(4, () -> giftCell(panel, 3) != null);
        assertTrue(texts(panel).toString(), texts(panel).contains("Heart") && texts(panel).contains("Crown"));
        // Read before the click so that the wait below can notice the store changing.
        long before = backend.store().balance(me);
        giftCell(panel, 1).performClick();
        panel.findViewById(R.id.gift_send).performClick();
        // When animated is false, !animated short-circuits and playing is never called, so the
        // moment list, passed false, never has its screen's giftControlLayout field read.
        runUntil(3, () -> backend.store().balance(me) != before && (!animated || playing(2)));
        assertTrue("no gift animation", !animated || playing(2));
        // next discards frames with other ids while it waits for 30006, so any earlier frame the
        // peer got is lost to later calls.
        byte[] got = peerSocket.next(30006, 5);
        assertNotNull("the peer got no gift", got);
        OTOMsgProto.SendGiftMsg msg = OTOMsgProto.SendGiftMsg.parseFrom(got);
        assertEquals(2, msg.getGiftId());
        assertEquals(1, msg.getQuantity());
        assertEquals(me.id, msg.getSrcUser().getId());
        // The heart, gift id 2, costs 10, so 1000 becomes 990 if nothing else was charged before.
        assertEquals(before - 10, backend.store().balance(me));
        String after = String.valueOf(before - 10);
        TextView cash = (TextView) panel.findViewById(R.id.bill_count);
        // The bill count is awaited separately, since the panel's text may update after the store
        // does.
        runUntil(3, () -> after.equals(cash.getText().toString()));
        assertEquals(after, cash.getText().toString());
    }

    @Test
    public void aHeartFromTheChat() throws Exception {
        logIn(1000);
        UserPersonalInfoActivity.startActivity(screen(), peer.id);
        runUntil(4, () -> screen() instanceof UserPersonalInfoActivity);
        // The homepage gets a second to load before its message button is used.
        run(1);
        click(R.id.iv_send_message, 1);
        assertEquals(ChatActivity.class, screen().getClass());
        click(R.id.iv_send_gift, 0.5);
        sendOneHeart(screen().getWindow().getDecorView(), true);
    }

    @Test
    public void aHeartFromACoverVideo() throws Exception {
        logIn(1000);
        openPeerCoverVideo();
        assertEquals(ShortVideoPlayActivity.class, screen().getClass());
        // The first child of rvPlay is the page showing the peer's video, and its gift button
        // opens the panel.
        View page = ((RecyclerView) view(R.id.rvPlay)).getChildAt(0);
        page.findViewById(R.id.iv_send_gift).performClick();
        run(0.5);
        sendOneHeart(screen().getWindow().getDecorView(), true);
    }

    @Test
    public void aHeartFromAMomentCountsOnTheMoment() throws Exception {
        logIn(1000);
        // The peer posts the moment through the HTTP API with its own token, so the app sees it as
        // someone else's moment.
        String moment = backendPost(backend.store().issueToken(peer), "/api/community/issueMoment",
                "content", "sunset at the pier", "topicId", "9");
        // The new moment's id is taken from data.id in the JSON reply and is used for the detail
        // query at the end.
        long momentId = new com.google.gson.JsonParser().parse(moment).getAsJsonObject().getAsJsonObject("data")
                .get("id").getAsLong();
        click(R.id.rb_rank, 1);
        ViewPager pager = (ViewPager) view(R.id.dynamic_viewpager);
        // Page 1 of the pager holds the list that this test reads, and its fragment's view is
        // taken from the adapter.
        pager.setCurrentItem(1);
        run(1.5);
        View hot = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        RecyclerView list = (RecyclerView) hot.findViewById(R.id.recyclerview);
        // More than one row is needed because the new moment is expected at position 1.
        runUntil(10, () -> list.getAdapter().getItemCount() > 1);
        View row = row(list, 1);
        assertTrue(texts(row).toString(), texts(row).contains("sunset at the pier"));
        row.findViewById(R.id.tv_gift).performClick();
        run(0.5);
        sendOneHeart(hot, false);
        // The server must count the single 10-coin heart on the moment itself.
        assertTrue(backendGet("/api/community/momentDetail?momentId=" + momentId).contains("\"coins\":10"));
        // The row is fetched again on each poll, since the view held from before may no longer be
        // the one bound to position 1.
        runUntil(5, () -> "10".equals(((TextView) row(list, 1).findViewById(R.id.tv_gift)).getText().toString()));
        row = row(list, 1);
        assertEquals("10", ((TextView) row.findViewById(R.id.tv_gift)).getText().toString());
    }

    /** The list's row at that position, laid out. */
    private static View row(RecyclerView list, int position) {
        // Measuring and laying out the list at 1080 by 1920 makes it bind view holders, so a
        // laid-out position can be found; any other position gives null and a NullPointerException
        // below.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Whether the screen's gift layer plays that gift. */
    private boolean playing(long giftId) {
        // Reads the current screen's private giftControlLayout and its giftChannels list by
        // reflection, so only screens that have that field can be checked this way.
        for (GiftChannelLayout channel : ReflectionHelpers.<java.util.List<GiftChannelLayout>>getField(
                ReflectionHelpers.getField(screen(), "giftControlLayout"), "giftChannels")) {
            // A channel counts only while it is showing and its current gift has the given id.
            if (channel.isShowing() && channel.getCurrentGift().getId() == giftId) {
                return true;
            }
        }
        return false;
    }
}
