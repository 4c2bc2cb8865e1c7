package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for com.google.android.gms.gcm.GoogleCloudMessaging of play-services-gcm, which is not
 * served here. There is no push service behind it: register() answers a registration id made on
 * the device, and getMessageType() reads the intent's message_type as the real class does.
 */
public class GoogleCloudMessaging {

    private GoogleCloudMessaging() {
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        // A new instance on every call in this stub; the real getInstance returns one shared
        // instance.
        return new GoogleCloudMessaging();
    }

    /**
     * "gcm" (a plain message) unless the intent names another type.
     */
    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type == null ? "gcm" : type;
    }

    /**
     * The real call blocks on the network, so callers run it off the main thread. Fails, as the
     * real one does, when no sender id is given.
     */
    public String register(String... senderIds) throws IOException {
        if (senderIds.length == 0 || senderIds[0] == null || senderIds[0].length() == 0) {
            throw new IOException("MISSING_SENDER");
        }
        return "stand-in:" + senderIds[0] + ":" + UUID.randomUUID();
    }
}
