package com.jallalor;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.TempDirectory;

import server.StubServer;

/**
 * The host's part for media and downloads, done as a device does it: a MediaPlayer plays the app's
 * raw audio, the stub server's files and the files on external storage (each for its real length,
 * read from its WAV header); the system's DownloadManager fetches what the app enqueued and
 * broadcasts each completion. Robolectric does neither on its own.
 */
public final class MediaHost {

    /** Every MediaPlayer made since register(), oldest first. */
    public static final List<MediaPlayer> players = new ArrayList<>();
    private static final Set<Long> done = new HashSet<>();
    /** One external storage for the whole run (FileProvider keeps the roots it first saw), emptied for each test. */
    private static Path storage;
    private static TempDirectory storageTest;

    private MediaHost() {
    }

    /**
     * A new run (each test): one empty external storage for all of Environment's ways to it (the user's
     * first external volume too, which Environment.isExternalStorageManager reads first), all-files
     * access left at a device's default for an app that does not ask for it, no players or
     * downloads yet, then register().
     */
    public static void start() {
        try {
            if (storage == null) {
                storage = Files.createTempDirectory("external-storage");
            }
            if (storageTest != RuntimeEnvironment.getTempDirectory()) {
                storageTest = RuntimeEnvironment.getTempDirectory();
                try (Stream<Path> walk = Files.walk(storage)) {
                    for (Path file : (Iterable<Path>) walk.sorted(Comparator.reverseOrder()).filter(file -> !file.equals(storage))::iterator) {
                        Files.delete(file);
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        ShadowEnvironment.addExternalDir(storage.toString());
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                context.getApplicationInfo().uid, context.getPackageName(), AppOpsManager.MODE_DEFAULT);
        players.clear();
        done.clear();
        register();
    }

    /** Registers the sources; call again once the app has written new files. */
    public static void register() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        try {
            for (Field raw : R.raw.class.getFields()) {
                int id = raw.getInt(null);
                add(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + id),
                        context.getResources().openRawResource(id));
            }
            Path files = Paths.get("stubs/server/files");
            try (Stream<Path> list = Files.list(files)) {
                for (Path file : (Iterable<Path>) list::iterator) {
                    add(DataSource.toDataSource("http://127.0.0.1:" + StubServer.PORT + "/files/" + file.getFileName()),
                            Files.newInputStream(file));
                }
            }
            try (Stream<Path> walk = Files.walk(Environment.getExternalStorageDirectory().toPath())) {
                for (Path file : (Iterable<Path>) walk.filter(Files::isRegularFile)::iterator) {
                    add(DataSource.toDataSource(file.toString()), Files.newInputStream(file));
                    add(DataSource.toDataSource(context, Uri.fromFile(file.toFile())), Files.newInputStream(file));
                }
            }
        } catch (IOException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void add(DataSource source, InputStream in) throws IOException {
        byte[] bytes;
        try (InputStream stream = in) {
            bytes = stream.readAllBytes();
        }
        int duration = 0;
        if (bytes.length > 44) {
            int byteRate = ByteBuffer.wrap(bytes, 28, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            duration = byteRate > 0 ? (int) ((bytes.length - 44) * 1000L / byteRate) : 0;
        }
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(duration, 0));
    }

    /** What a device's player posts after a synchronous prepare(): onPrepared on the main looper. */
    public static void deliverPrepared(MediaPlayer player) {
        ShadowMediaPlayer shadow = shadowOf(player);
        if (shadow.getOnPreparedListener() != null) {
            shadow.invokePreparedListener();
        }
    }

    /**
     * Fetches every download enqueued and not yet done into its destination file, then sends
     * ACTION_DOWNLOAD_COMPLETE for it, as the system's download service does.
     */
    public static void completeDownloads() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowDownloadManager manager = shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
        for (long id = 0; id <= manager.getRequestCount() + 1; id++) {
            DownloadManager.Request request = manager.getRequest(id);
            if (request == null || !done.add(id)) {
                continue;
            }
            ShadowDownloadManager.ShadowRequest shadow = shadowOf(request);
            File target = new File(shadow.getDestination().getPath());
            target.getParentFile().mkdirs();
            try (InputStream in = new URL(shadow.getUri().toString()).openStream();
                 OutputStream out = new FileOutputStream(target)) {
                in.transferTo(out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            shadow.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        }
        register();
    }
}
