/*
 * Robolectric tests of the download screens: audio categories and their paged file lists,
 * already-downloaded audio grouped by folder, and the same for PDFs. Before each test the first
 * stub user is logged in, the media host is started and storage permissions are granted; the
 * database is reset after. Files either come from the stub server through a download or are copied
 * onto external storage by stored. The tests follow the intents each screen starts. They wait with
 * Backend.await where a list fills from the network, and idle the main looper where filtering is
 * local.
 */
package com.jallalor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jallalor.Backend;
import com.jallalor.MediaHost;
import com.jallalor.R;
import com.jallalor.Session;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Logs the first stub user in, with the host's media and storage access. */
    static void logIn() {
        Session.loggedIn();
        MediaHost.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Before
    public void setUp() {
        logIn();
    }

    @After
    public void tearDown() {
        Backend.resetDatabase();
    }

    /** A file the user already has on external storage: the stub server's recitation audio. */
    static File stored(String folder, String name) throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(folder), name);
        file.getParentFile().mkdirs();
        Files.copy(Paths.get("stubs/server/files/recitation.wav"), file.toPath());
        MediaHost.register();
        return file;
    }

    /**
     * Reads the download counter the stub server keeps for a file title; returns -1 when no entry
     * has that title.
     */
    private static int countOf(String fileTitle) {
        for (JsonElement file : Backend.stubState().getAsJsonArray("downloads")) {
            if (file.getAsJsonObject().get("file_title").getAsString().equals(fileTitle)) {
                return file.getAsJsonObject().get("count").getAsInt();
            }
        }
        return -1;
    }

    /**
     * Returns the next started intent's short class name, or its action when it names no
     * component, or null when nothing was started.
     */
    private static String nextStarted() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getShortClassName();
    }

    @Test
    public void categoriesComeTwoARowAndOpenTheirFiles() {
        Download_Activity screen = Robolectric.buildActivity(Download_Activity.class).setup().get();
        ListView list = screen.findViewById(R.id.list_download);
        // Four adapter rows: a header, then five categories paired two per row, so the last row
        // holds one category and its right half is hidden.
        Backend.await(() -> list.getAdapter().getCount() == 4);   // header + 5 categories in 3 rows

        View last = list.getAdapter().getView(3, null, list);
        assertEquals("Munajaat", ((TextView) last.findViewById(R.id.tv_category_left_title)).getText().toString());
        assertEquals(View.INVISIBLE, last.findViewById(R.id.ll_category_right).getVisibility());
        // Row 1 holds the first pair; its right half is category id 2, Marasiyah.
        list.getAdapter().getView(1, null, list).findViewById(R.id.ll_category_right).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals("2", opened.getStringExtra("id"));
        assertEquals("Marasiyah", opened.getStringExtra("name"));

        screen.findViewById(R.id.madeh_bt).performClick();
        assertEquals("Madeh", shadowOf(screen).getNextStartedActivity().getStringExtra("name"));
        screen.findViewById(R.id.all_download_file_btn).performClick();
        assertEquals(AlreadyDownloadCategoryActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void filesPageOnScrollFilterAndATapAsksToDownloadOrPlays() throws Exception {
        Intent intent = new Intent(context, Download_Detail_Activity.class).putExtra("id", "12").putExtra("name", "Quran");
        Download_Detail_Activity screen = Robolectric.buildActivity(Download_Detail_Activity.class, intent).setup().visible().get();
        // The first page holds 30 items. Selecting item 29 and laying out the list reaches the
        // end, which loads the next page and brings the total to 32.
        Backend.await(() -> screen.downloadItems.size() == 30);
        ListView list = screen.findViewById(android.R.id.list);
        list.setSelection(29);
        list.layout(0, 0, 480, 800);
        Backend.await(() -> screen.downloadItems.size() == 32);

        ((EditText) screen.findViewById(R.id.search_box)).setText("surah 31");
        // The search filters the loaded rows; "surah 31" leaves one.
        Backend.await(() -> list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());   // the download confirmation
        // The server counter is read before confirming so the increment can be checked afterwards.
        int counted = countOf("surah31.wav");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // The permission request intent is started first, before the download.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted());   // no all-files access
        // Waits for two things together: the finished download opening a screen, and the server
        // counter rising by one.
        Backend.await(() -> shadowOf(screen).peekNextStartedActivity() != null && countOf("surah31.wav") == counted + 1);
        Intent done = shadowOf(screen).getNextStartedActivity();
        assertEquals(AlreadyDownloadActivity.class.getName(), done.getComponent().getClassName());
        // The file is saved under Downloads/JallaLor/category/title_file and has the same length
        // as the server's file.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "JallaLor/Quran/Surah 31_surah31.wav");
        assertEquals(file.getPath(), done.getStringExtra("path"));
        assertEquals(Files.size(Paths.get("stubs/server/files/recitation.wav")), file.length());
        // Notification id 11 carries the completion text.
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(11);
        assertEquals("surah31.wav Download complete", notification.extras.getString(Notification.EXTRA_TEXT));
        // another app's download completing opens nothing
        screen.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 42L));
        // A second of looper time runs so that any delayed handling of the broadcast would have
        // taken place before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(null, nextStarted());

        // now on disk: a tap plays it
        list.getAdapter().getView(0, null, list).performClick();
        Intent player = shadowOf(screen).getNextStartedActivity();
        assertEquals(AndroidMediaPlayer.class.getName(), player.getComponent().getClassName());
        assertEquals(file.getPath(), player.getStringExtra("path"));

        // clearing the search shows every loaded row again, and the next page follows all 32
        ((EditText) screen.findViewById(R.id.search_box)).setText("");
        Backend.await(() -> list.getAdapter().getCount() == 32);
        assertEquals(33, screen.pageNumber);
    }

    @Test
    public void downloadedAudioIsListedByFolderFilteredPlayedAndDeleted() throws Exception {
        File first = stored(Environment.DIRECTORY_DOWNLOADS, "JallaLor/Quran/Surah 01_surah01.wav");
        stored(Environment.DIRECTORY_DOWNLOADS, "JallaLor/Quran/Surah 02_surah02.wav");
        stored(Environment.DIRECTORY_DOWNLOADS, "JallaLor/Madeh/Madeh Mawla Ali_madeh.wav");
        AlreadyDownloadCategoryActivity folders = Robolectric.buildActivity(AlreadyDownloadCategoryActivity.class).setup().get();
        ListView folderList = folders.findViewById(R.id.list_a_download);
        // Row 1 holds a folder pair. The code accepts the Quran folder in either half and reads
        // the count view of the same half.
        View row = folderList.getAdapter().getView(1, null, folderList);
        View quran = ((TextView) row.findViewById(R.id.tv_category_left_title)).getText().toString().equals("Quran")
                ? row.findViewById(R.id.ll_category_left) : row.findViewById(R.id.ll_category_right);
        // Two Quran files were stored, so the count reads "2 Files".
        assertEquals("2 Files", ((TextView) ((View) quran).findViewById(quran.getId() == R.id.ll_category_left
                ? R.id.tv_category_left_count : R.id.tv_category_right_count)).getText().toString());
        quran.performClick();
        Intent opened = shadowOf(folders).getNextStartedActivity();
        assertEquals("Quran", opened.getStringExtra("name"));

        AlreadyDownloadActivity files = Robolectric.buildActivity(AlreadyDownloadActivity.class, opened).setup().get();
        assertEquals("Quran", ((TextView) files.findViewById(R.id.seleted_button)).getText().toString());
        ListView list = files.findViewById(android.R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        ((EditText) files.findViewById(R.id.search_box)).setText("02");
        // Filtering goes through the main looper, so the looper is idled before counting; "02"
        // keeps only Surah 02.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
        ((EditText) files.findViewById(R.id.search_box)).setText("");
        shadowOf(Looper.getMainLooper()).idle();

        View firstRow = list.getAdapter().getView(0, null, list);
        assertEquals("Surah 01", ((TextView) firstRow.findViewById(R.id.lable)).getText().toString());
        firstRow.findViewById(R.id.sound).performClick();
        assertEquals(first.getPath(), shadowOf(files).getNextStartedActivity().getStringExtra("path"));
        // Deleting asks for confirmation. Accepting removes the file, finishes the screen and
        // starts the list again for the same folder.
        firstRow.findViewById(R.id.close).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.exists());
        assertTrue(files.isFinishing());
        assertEquals("Quran", shadowOf(files).getNextStartedActivity().getStringExtra("name"));
    }

    @Test
    public void pdfCategoriesDownloadAndOpenAndTheDownloadedOnesAreListed() throws Exception {
        Pdf_Download_Activity screen = Robolectric.buildActivity(Pdf_Download_Activity.class).setup().get();
        ListView categories = screen.findViewById(R.id.list_pdf);
        // Two adapter rows for the PDF categories; the left half of row 1 is category id 3.
        Backend.await(() -> categories.getAdapter().getCount() == 2);
        categories.getAdapter().getView(1, null, categories).findViewById(R.id.ll_category_left).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals("3", opened.getStringExtra("id"));

        Pdf_Detail_Activity pdfs = Robolectric.buildActivity(Pdf_Detail_Activity.class, opened).setup().get();
        ListView list = pdfs.findViewById(R.id.list_pdf_detail);
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Tapping a PDF downloads it and then opens it with an ACTION_VIEW intent of type
        // application/pdf; the file lands under Documents/JallaLor/_JallaLor_Pdf/Duas.
        list.performItemClick(null, 0, 0);
        Backend.await(() -> shadowOf(pdfs).peekNextStartedActivity() != null);
        Intent view = shadowOf(pdfs).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        File pdf = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "JallaLor/_JallaLor_Pdf/Duas/Dua Kumail_dua.pdf");
        assertEquals(329, pdf.length());

        Pdf_Category_Detail_Activity folders = Robolectric.buildActivity(Pdf_Category_Detail_Activity.class).setup().get();
        ListView folderList = folders.findViewById(R.id.list_a_download);
        // The folder of the downloaded PDF, Duas, appears in the left half of row 1.
        View row = folderList.getAdapter().getView(1, null, folderList);
        assertEquals("Duas", ((TextView) row.findViewById(R.id.tv_category_left_title)).getText().toString());
        row.findViewById(R.id.ll_category_left).performClick();
        Intent downloaded = shadowOf(folders).getNextStartedActivity();
        assertEquals("Duas", downloaded.getStringExtra("name"));

        AlreadyPdfDownloadActivity stored = Robolectric.buildActivity(AlreadyPdfDownloadActivity.class, downloaded).setup().get();
        assertEquals("Duas", ((TextView) stored.findViewById(R.id.seleted_button)).getText().toString());
        ListView storedList = stored.findViewById(android.R.id.list);
        assertEquals(1, storedList.getAdapter().getCount());
        ((EditText) stored.findViewById(R.id.search_box)).setText("joshan");
        // No stored title matches "joshan", so the filter empties the list.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, storedList.getAdapter().getCount());
        ((EditText) stored.findViewById(R.id.search_box)).setText("");
        shadowOf(Looper.getMainLooper()).idle();
        View pdfRow = storedList.getAdapter().getView(0, null, storedList);
        assertEquals("Dua Kumail", ((TextView) pdfRow.findViewById(R.id.lable)).getText().toString());
        pdfRow.findViewById(R.id.sound).performClick();
        Intent open = shadowOf(stored).getNextStartedActivity();
        // The stored PDF opens through a content URI from the app's file provider, with the space
        // in its name encoded as %20.
        assertEquals("content://com.jallalor.fileProvider/external/Documents/JallaLor/_JallaLor_Pdf/Duas/Dua%20Kumail_dua.pdf", open.getData().toString());
        pdfRow.findViewById(R.id.close).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting the delete confirmation removes the PDF from storage.
        assertFalse(pdf.exists());
    }
}
