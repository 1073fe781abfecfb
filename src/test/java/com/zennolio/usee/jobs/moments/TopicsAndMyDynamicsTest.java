/*
 * Seeds the backend with three moments across two topics and one like, then walks the app through
 * them. The path runs from the topic strip on the Hot page to the full topic list, then to one
 * topic's hot and newest pages. It then goes through the Me tab to the my-dynamics screen, which
 * reuses TopicDynamicActivity for its mine and liked pages. Every count asserted below follows
 * from the seeded data, so changing the seeding changes the expected numbers.
 */
package com.zennolio.usee.jobs.moments;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.zennolio.usee.R;
import com.zennolio.usee.module_work.activity.dynamic.TopicDynamicActivity;
import com.zennolio.usee.module_work.activity.dynamic.TopicListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The topics list, one topic's dynamics (hot and newest), and "my dynamics" (mine and liked). */
@RunWith(RobolectricTestRunner.class)
public class TopicsAndMyDynamicsTest extends MomentsJobBase {

    @Test
    public void topicListTopicPagesAndMyDynamics() throws Exception {
        backend(false);
        // Ann posts two moments, one in topic 11 and one in topic 9, and the signed-in user posts
        // one in topic 11 after hers.
        String ann = otherUser("Ann");
        publishWith(ann, "content", "kyoto in autumn", "topicId", "11");
        long day = publishWith(ann, "content", "coffee first", "topicId", "9");
        publishWith(myToken, "content", "my hike", "topicId", "11");
        // The signed-in user likes only the topic 9 moment, which is the single entry expected on
        // the liked page.
        call(myToken, "PUT", "/api/community/likeMoment", "momentId", String.valueOf(day));
        // Seeding happens before startSignedIn, so the first load of each screen already sees all
        // three moments.
        startSignedIn();

        RecyclerView hot = dynamicsPage(1).findViewById(R.id.recyclerview);
        RecyclerView topics = row(hot, 0).findViewById(R.id.head_dynamic);
        // The last cell of the topic strip in the first Hot row is the one that opens the full
        // topic list.
        click(row(topics, topics.getAdapter().getItemCount() - 1));
        assertEquals(TopicListActivity.class, screen().getClass());
        RecyclerView all = screen().findViewById(R.id.recyclerView);
        // The topic list shows 4 topics, and row 2 is Travel, topic 11, the same row used when
        // publishing.
        assertEquals(4, all.getAdapter().getItemCount());
        assertTrue(texts(row(all, 2)).toString(), texts(row(all, 2)).stream().anyMatch(t -> t.contains("Travel")));
        click(row(all, 2));

        assertEquals(TopicDynamicActivity.class, screen().getClass());
        ViewPager pager = screen().findViewById(R.id.viewpager);
        RecyclerView topicHot = page(pager, 0).findViewById(R.id.recyclerview);
        // Topic 11 holds two moments, Ann's and the user's, and both appear on the hot page.
        assertEquals(2, topicHot.getAdapter().getItemCount());
        RecyclerView newest = page(pager, 1).findViewById(R.id.recyclerview);
        assertEquals(2, newest.getAdapter().getItemCount());
        // The newest page puts the later post first, so "my hike" comes before "kyoto in autumn".
        assertTrue(texts(row(newest, 0)).contains("my hike"));
        assertTrue(texts(row(newest, 1)).contains("kyoto in autumn"));

        screen().finish();
        // After the topic screen is finished, the main screen is on top again before the Me tab is
        // chosen.
        run(0.5);
        click(screen().findViewById(R.id.rb_my));
        click(screen().findViewById(R.id.rl_dynamic));
        assertEquals(TopicDynamicActivity.class, screen().getClass());
        pager = screen().findViewById(R.id.viewpager);
        RecyclerView mine = page(pager, 0).findViewById(R.id.recyclerview);
        // The mine page lists only the user's own post, and the liked page lists only the moment
        // liked above.
        assertEquals(1, mine.getAdapter().getItemCount());
        assertTrue(texts(row(mine, 0)).contains("my hike"));
        RecyclerView liked = page(pager, 1).findViewById(R.id.recyclerview);
        assertEquals(1, liked.getAdapter().getItemCount());
        assertTrue(texts(row(liked, 0)).contains("coffee first"));
    }
}
