/*
 * Drives MachineArticleInAssignment, reached from Status's machine or article button while user 7
 * works on an assignment. Each test waits for the catalogue download, picks from the catalogue
 * dialog, and adds rows to the chosen list. It saves with the new_assignment button, then reopens
 * the screen to check what comes back from the database. The tests cover duplicate machines,
 * deleting, article amounts rounded to two decimals, and an amount shown with a Dutch decimal
 * comma saved again.
 */
package com.calvomex.brirovel;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import brirovel.objects.MachineArticleSetGet;

public class MachineArticleTest extends AppHarness {

    /** User 7 at work on a planned assignment; returns its local ID. */
    private int runningAssignment() {
        // Starts description 3 on a planned assignment, so that assignment is the one running when
        // Status's buttons open the screen.
        preferences.setCurrentUser(7);
        int assignment = plannedAssignment(5001, "Bakkerij De Vries");
        startActivity(assignment, 3, "2026-12-18 08:00:00");
        return assignment;
    }

    /** Opens the screen from Status's button for the running assignment, and waits for the catalogue. */
    private MachineArticleInAssignment openFromStatus(int button) {
        Status status = open(Status.class, new Intent(app, Status.class));
        status.findViewById(button).performClick();
        MachineArticleInAssignment screen = follow(MachineArticleInAssignment.class);
        // The screen shows a dialog while it downloads; once that dialog is gone the catalogue is
        // loaded.
        waitFor(() -> !dialog().isShowing());
        return screen;
    }

    private static ListAdapter chosen(MachineArticleInAssignment screen) {
        return ((ListView) screen.findViewById(R.id.lv_machine_article)).getAdapter();
    }

    private static View row(MachineArticleInAssignment screen, int position) {
        return chosen(screen).getView(position, null, (ListView) screen.findViewById(R.id.lv_machine_article));
    }

    /** Picks from the company's catalogue, which has three machines and three articles. */
    private static void pickFromCatalogue(MachineArticleInAssignment screen, int list, int position) {
        // The same drop-down opens the machine or the article catalogue, depending on the Status
        // button used, so the list ID passed must match it.
        screen.findViewById(R.id.rl_machine_article_drop_down).performClick();
        ListView catalogue = (ListView) dialog().findViewById(list);
        assertEquals(3, catalogue.getAdapter().getCount());
        catalogue.performItemClick(null, position, position);
    }

    @Test
    public void machinesOfTheCompanyArePickedSavedShownAgainAndDeleted() {
        int assignment = runningAssignment();
        MachineArticleInAssignment screen = openFromStatus(R.id.btn_machine);
        // The amount row is hidden when the screen is opened for machines.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_amount_top).getVisibility());

        pickFromCatalogue(screen, R.id.lv_machine, 1);
        assertEquals("SH1 - Shovel", text(screen, R.id.tv_machine_article_name));
        // Adding the same machine a second time is refused with a toast, and the list stays at one
        // row.
        screen.findViewById(R.id.btn_add_machine).performClick();
        assertEquals(1, chosen(screen).getCount());
        screen.findViewById(R.id.btn_add_machine).performClick();
        assertEquals(screen.getString(R.string.machine_already_added), ShadowToast.getTextOfLatestToast());
        assertEquals(1, chosen(screen).getCount());
        // Saving finishes the screen and stores the pick; catalogue row 1 is the machine with ID
        // 202.
        press(screen.findViewById(R.id.new_assignment));
        assertTrue(screen.isFinishing());
        assertEquals(202, database.getMachine(assignment).get(0).getMachineArticleId());

        screen = openFromStatus(R.id.btn_machine);
        assertEquals(1, chosen(screen).getCount());
        assertEquals("SH1 - Shovel", ((TextView) row(screen, 0).findViewById(R.id.tv_machine_article_name)).getText().toString());
        // Delete on a row removes it from the list and from the database at once, without a save.
        row(screen, 0).findViewById(R.id.tv_delete).performClick();
        assertEquals(0, chosen(screen).getCount());
        assertTrue(database.getMachine(assignment).isEmpty());
    }

    @Test
    public void articlesAreAddedWithARoundedAmountAndTheAmountCanBeChanged() {
        int assignment = runningAssignment();
        MachineArticleInAssignment screen = openFromStatus(R.id.btn_article);

        pickFromCatalogue(screen, R.id.lv_article, 1);
        assertEquals("GRD - Grind (per ton)", text(screen, R.id.tv_machine_article_name));
        // 1.236 is saved as 1.24, two decimals, with the unit taken from the catalogue article.
        // The amount field is cleared after adding.
        type(screen, R.id.et_amount, "1.236");
        screen.findViewById(R.id.btn_add_article).performClick();
        assertEquals("", text(screen, R.id.et_amount));
        press(screen.findViewById(R.id.new_assignment));
        MachineArticleSetGet saved = database.getArticle(assignment).get(0);
        assertEquals(302, saved.getMachineArticleId());
        assertEquals(1.24, saved.getArticleAmount(), 0);
        assertEquals("ton", saved.getArticleUnit());

        screen = openFromStatus(R.id.btn_article);
        row(screen, 0).findViewById(R.id.tv_amount).performClick();
        ((EditText) dialog().findViewById(R.id.et_amount_popup)).setText("3.14159");
        dialog().findViewById(R.id.tv_save).performClick();
        assertEquals(3.14, database.getArticle(assignment).get(0).getArticleAmount(), 0);
        assertEquals("3.14", ((TextView) row(screen, 0).findViewById(R.id.tv_amount)).getText().toString());
    }

    @Test
    @Config(qualifiers = "nl-rNL")
    public void anAmountShownWithACommaIsSavedAgainAndNoNumberAddsNothing() {
        int assignment = runningAssignment();
        MachineArticleInAssignment screen = openFromStatus(R.id.btn_article);
        pickFromCatalogue(screen, R.id.lv_article, 1);
        // A lone dot is not a number, so nothing is added and the list has no adapter yet.
        type(screen, R.id.et_amount, ".");
        screen.findViewById(R.id.btn_add_article).performClick();
        assertNull(chosen(screen));
        type(screen, R.id.et_amount, "2.5");
        screen.findViewById(R.id.btn_add_article).performClick();
        press(screen.findViewById(R.id.new_assignment));

        screen = openFromStatus(R.id.btn_article);
        row(screen, 0).findViewById(R.id.tv_amount).performClick();
        // 2.5 shows as 2,50 in the popup. Saving that text unchanged must parse the comma back,
        // close the popup and keep 2.5.
        assertEquals("2,50", ((EditText) dialog().findViewById(R.id.et_amount_popup)).getText().toString());
        dialog().findViewById(R.id.tv_save).performClick();
        assertFalse(dialog().isShowing());
        assertEquals(2.5, database.getArticle(assignment).get(0).getArticleAmount(), 0);
    }
}
