/*
 * Drives the profile editor from the Me tab through every row and checks the saved values on the
 * backend's user record `me`. Each row opens its own screen, and the test hands that screen's
 * result back to the editor under the row's request code, using the shared `info` field. The first
 * test adds a gallery photo through the crop screen, checks that an empty nickname is refused, and
 * then fills in and saves every row. The second test turns the birthday wheels, checks that
 * cancelling changes nothing, and checks that a finished date is sent and reloaded.
 */
package com.zennolio.usee.jobs.money;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.profile.AlterCountryActivity;
import com.zennolio.usee.module_work.activity.profile.AlterInfoActivity;
import com.zennolio.usee.module_work.adapter.CountryChinaAdapter;
import com.zennolio.usee.module_work.view.flow.TagFlowLayout;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Edit profile on the main face: a photo from the gallery (cropped, uploaded), nickname, introduction, height,
 * country, tags, occupation, emotional state, measurements, sex; saved to the server.
 */
public class EditProfileTest extends MoneyJobBase {

    /**
     * The editor screen, which each test assigns right after opening it; `typeIn` reads it, so it
     * must be set before the first `typeIn` call.
     */
    private Activity info;

    /** Opens a row's screen, types into its field, saves, and hands the answer back (request code of the row). */
    private void typeIn(int row, int field, String value, int requestCode) throws Exception {
        // The row is clicked on the editor, and the screen it opens is taken from the top of the
        // stack after 0.8 seconds have run.
        info.findViewById(row).performClick();
        run(0.8);
        Activity sub = screen();
        ((EditText) sub.findViewById(field)).setText(value);
        sub.findViewById(R.id.save_button).performClick();
        run(0.5);
        // The row's screen must be finishing after save, which shows that its input was accepted;
        // the assertion message names that screen's class.
        assertTrue(sub.getClass().getSimpleName(), sub.isFinishing());
        // The finished screen's result goes back to the editor under the row's request code, so
        // the editor can show and later send the value.
        deliverResult(sub, info, requestCode);
    }

    @Test
    public void everyFieldIsSavedAtTheServer() throws Exception {
        openMe();
        click(R.id.alter_info_llt, 1.5);
        info = screen();
        assertEquals(AlterInfoActivity.class, info.getClass());
        // `photos` is the live map in the store, read by reflection, so later reads see each
        // upload as it lands; `before` keeps the count from before the upload.
        Map<Long, ?> photos = field(backend.store(), "photos");
        int before = photos.size();

        RecyclerView grid = (RecyclerView) view(R.id.info_photo_recy);
        // The grid's last child is taken as the add tile, so this tap has to happen before any new
        // photo is added.
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.item_image).performClick(); // the add tile
        run(0.5);
        dialog().findViewById(R.id.albums).performClick();
        run(0.3);
        // The gallery answers request code 5 with a 64×64 JPEG file of a single colour.
        galleryAnswers(info, 5, picture("park.jpg", 0xff22aa55));
        run(1);
        cropDone(info);
        // The upload finishes asynchronously after the crop, so the test polls for up to 10
        // seconds until the map has grown by exactly one.
        runUntil(10, () -> photos.size() == before + 1);
        assertEquals(before + 1, photos.size());

        // a harmless mistake first: an empty nickname is refused
        click(R.id.name_rel, 0.8);
        Activity name = screen();
        name.findViewById(R.id.save_button).performClick();
        run(0.3);
        // With an empty field the screen stays open and only shows the please_name toast.
        assertFalse(name.isFinishing());
        assertEquals(name.getString(R.string.please_name), toast());
        // No result is delivered for the refused attempt; the screen is just finished so the next
        // row opens on top of the editor.
        name.finish();
        run(0.3);

        typeIn(R.id.name_rel, R.id.alter_name_edit, "MiaLane", 1);
        typeIn(R.id.introduction_rel, R.id.alter_introduction_edit, "Sailing", 2);
        typeIn(R.id.height_rel, R.id.alter_height_edit, "168", 3);
        typeIn(R.id.occupation, R.id.alter_height_edit, "Pilot", 6);
        typeIn(R.id.emotional_state, R.id.alter_height_edit, "Single", 7);

        // The measurements screen has three fields, so it is filled by hand instead of through
        // `typeIn`; its result goes back under request code 8.
        click(R.id.san_wei, 0.8);
        Activity circles = screen();
        ((EditText) circles.findViewById(R.id.bust_edit)).setText("86");
        ((EditText) circles.findViewById(R.id.the_waist_edit)).setText("60");
        ((EditText) circles.findViewById(R.id.hipline_edit)).setText("88");
        circles.findViewById(R.id.save_button).performClick();
        run(0.3);
        deliverResult(circles, info, 8);

        click(R.id.country_rel, 1.5);
        Activity country = screen();
        assertEquals(AlterCountryActivity.class, country.getClass());
        ListView list = (ListView) country.findViewById(R.id.alter_country_recy);
        // Countries may load late, so the test waits until the list has at least two rows; the
        // else branch needs position 1 to exist.
        runUntil(10, () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // A `CountryChinaAdapter` reacts to a click on its row's inner layout, so its first row is
        // built and clicked there; any other adapter gets a list item click at position 1.
        if (list.getAdapter() instanceof CountryChinaAdapter) {
            View row = list.getAdapter().getView(0, null, list);
            row.findViewById(R.id.ll_country_item).performClick();
        } else {
            list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        }
        run(0.3);
        deliverResult(country, info, 4);
        String countryName = text(R.id.country_text);
        // The editor only shows a country name once it has taken the delivered result.
        assertFalse(countryName.isEmpty());

        click(R.id.tag_rel, 1.5);
        Activity tags = screen();
        TagFlowLayout flow = (TagFlowLayout) tags.findViewById(R.id.id_flowlayout);
        // The test waits for more than two tags, so that child index 2 exists, and then picks tags
        // 0 and 2.
        runUntil(10, () -> flow.getChildCount() > 2);
        flow.getChildAt(0).performClick();
        flow.getChildAt(2).performClick();
        tags.findViewById(R.id.save_button).performClick();
        run(0.3);
        deliverResult(tags, info, 5);

        click(R.id.gender_rel, 0.5);
        dialog().findViewById(R.id.select_female).performClick();
        run(0.3);

        // The editor's save sends every collected value to the server and finishes when the server
        // answers, so the test waits for up to 10 seconds for the screen to finish before it reads
        // `me`.
        click(R.id.save_button, 0.2);
        runUntil(10, info::isFinishing);
        assertTrue(info.isFinishing());
        assertEquals("MiaLane", me.nickName);
        assertEquals("Sailing", me.autograph);
        // The typed text "168" comes back as the integer 168.
        assertEquals(168, me.height);
        assertEquals("Pilot", me.occupation);
        assertEquals("Single", me.emotionally);
        assertEquals("86", me.bust);
        assertEquals("60", me.waistline);
        assertEquals("88", me.hip);
        // Picking female in the dialog is expected to store `sex` as 0.
        assertEquals(0, me.sex);
        assertFalse(me.country.isEmpty());
        // The two picked tags are stored as one comma-separated string, so it splits into exactly
        // 2 parts.
        assertEquals(2, me.anchorTag.split(",").length);
    }

    /** The birthday picker: a spin cancelled changes nothing; a date picked is sent and shown when the screen reopens. */
    @Test
    public void birthdayPickedOnTheWheelsIsSaved() throws Exception {
        openMe();
        click(R.id.alter_info_llt, 1.5);
        info = screen();
        String before = text(R.id.birthday_text);

        click(R.id.birthday_rel, 0.3);
        spin(1985, 7, 9);
        // Cancelling closes the picker with the spun date unused, so the label keeps its earlier
        // text.
        view(R.id.iv_cancel).performClick();
        run(0.2);
        assertEquals(before, text(R.id.birthday_text));

        click(R.id.birthday_rel, 0.3);
        spin(1994, 3, 15);
        view(R.id.tv_finish).performClick();
        run(0.2);
        // The label shows the date as month-day-year: 1994, 3, 15 becomes "03-15-1994".
        assertEquals("03-15-1994", text(R.id.birthday_text));

        click(R.id.save_button, 0.2);
        runUntil(10, info::isFinishing);
        assertTrue(info.isFinishing());
        assertEquals("03-15-1994", me.birthday);
        // Age is checked as the current year minus 1994; in 2030 it would be 36, whatever the
        // month and day.
        assertEquals(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 1994, me.age());

        click(R.id.alter_info_llt, 1.5);
        // The reopened editor loads the profile again, so the test waits for the reload to show
        // the saved date.
        runUntil(10, () -> text(R.id.birthday_text).equals("03-15-1994"));
        assertEquals("03-15-1994", text(R.id.birthday_text));
    }

    /** Turns the picker's year, month and day wheels to the date, as a finger would. */
    private void spin(int year, int month, int day) {
        android.view.ViewGroup wheels = (android.view.ViewGroup) view(R.id.timepicker);
        java.util.List<android.widget.NumberPicker> found = new java.util.ArrayList<>();
        collectWheels(wheels, found);
        // Exactly three wheels are required; they are taken in tree order as year, month and day.
        assertEquals(3, found.size());
        found.get(0).setValue(year);
        found.get(1).setValue(month);
        found.get(2).setValue(day);
    }

    /**
     * A depth-first walk that adds `NumberPicker`s in child order and does not look inside a
     * picker's own children.
     */
    private static void collectWheels(View v, java.util.List<android.widget.NumberPicker> out) {
        if (v instanceof android.widget.NumberPicker) {
            out.add((android.widget.NumberPicker) v);
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collectWheels(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
