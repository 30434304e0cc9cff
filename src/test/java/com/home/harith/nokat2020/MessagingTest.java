/*
 * Hands a RemoteMessage built from a Bundle straight to
 * MyFirebaseMessagingService.onMessageReceived, then asks WorkManager for work tagged with
 * MyWorker's class name. The tests thereby check that a message with a data entry schedules
 * MyWorker and that a notification-only message schedules nothing.
 */
package com.home.harith.nokat2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/**
 * Push messages handed to MyFirebaseMessagingService.
 */
public class MessagingTest extends AppHarness {

    /**
     * WorkManager tags each request with its worker's class name, so this tag finds MyWorker
     * requests; get() blocks until the lookup's future completes.
     */
    private List<WorkInfo> messageWork(Bundle message) throws Exception {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage(message));
        return WorkManager.getInstance(app).getWorkInfosByTag(MyFirebaseMessagingService.MyWorker.class.getName()).get();
    }

    @Test
    public void aDataMessageEnqueuesMyWorker() throws Exception {
        Bundle message = new Bundle();
        message.putString("from", "sender");
        message.putString("joke", "new");
        List<WorkInfo> work = messageWork(message);
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
    }

    @Test
    public void aNotificationOnlyMessageEnqueuesNothing() throws Exception {
        // Only the sender and a "gcm.notification." key, so the message has no data entries and
        // the test expects no work at all.
        Bundle message = new Bundle();
        message.putString("from", "sender");
        message.putString("gcm.notification.body", "a new joke");
        assertTrue(messageWork(message).isEmpty());
    }
}
