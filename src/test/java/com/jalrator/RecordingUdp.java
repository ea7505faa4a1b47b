package com.jalrator;

import com.jalrator.data.ClientUDP;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Takes App.mUdpClient's place in tests: binds nothing and keeps each line the app sends. */
public class RecordingUdp extends ClientUDP {
    public final List<String> sent = new ArrayList<>();

    @Override
    public void connect() {
    }

    @Override
    public synchronized void sendData(byte[] data) {
        sent.add(new String(data, StandardCharsets.UTF_8));
    }

    public synchronized List<String> lines() {
        return new ArrayList<>(sent);
    }
}
