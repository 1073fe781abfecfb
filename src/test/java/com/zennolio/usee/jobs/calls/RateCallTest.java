package com.zennolio.usee.jobs.calls;

import android.view.ViewGroup;

import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.chat.AppraiseDialog;
import com.zennolio.usee.module_work.fragment.OTONormalFragment;
import com.zennolio.usee.module_work.view.flow.TagFlowLayout;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app's user hangs up a call with an anchor and rates it (like, at most two tags); the server keeps the rating. */
public class RateCallTest extends CallJobBase {

    @Test
    public void hangUpThenLikeWithAtMostTwoTagsIsStoredForTheAnchor() throws Exception {
        logIn(1000);
        callPeerFromHomepage();
        peerAccepts();
        fragment(OTONormalFragment.class).getView().findViewById(R.id.btn_refuse).performClick();
        runUntil(4, () -> dialog() instanceof AppraiseDialog);
        AppraiseDialog rating = (AppraiseDialog) dialog();
        assertTrue(String.valueOf(dialog()), rating != null);
        rating.findViewById(R.id.radio_like).performClick();
        run(0.3);
        ViewGroup tags = (TagFlowLayout) rating.findViewById(R.id.id_flowlayout);
        runUntil(3, () -> tags.getChildCount() > 4);
        // a third tag drops the first one picked: two at most
        tags.getChildAt(0).performClick();
        tags.getChildAt(2).performClick();
        tags.getChildAt(4).performClick();
        rating.findViewById(R.id.tv_ok).performClick();
        runUntil(10, () -> backendGet("/api/userComment/userCommentInfo/" + peer.id).contains("Lively"));
        String stored = backendGet("/api/userComment/userCommentInfo/" + peer.id);
        assertTrue(stored, stored.contains("Good listener") && stored.contains("Lively"));
        assertFalse(stored, stored.contains("Gentle"));
    }
}
