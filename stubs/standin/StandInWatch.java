package standin;


import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Stands in for the watch: a Bluetooth LE watch offering the Nordic UART service (write 6E400002,
 * notify 6E400003). It takes the app's writes packet by packet, joins them into frames
 * (head 0xAB, cmd, 2-byte length, payload, 1-byte sum), checks them, and answers through
 * notifications: device info (0x03: versions and feature list) and MTU (0x04, step 0). A watch
 * face or app package arrives as requested blocks (0x12 request, 0x13 data): each block is checked
 * against its request's CRC-16 and acknowledged with the index wanted next (the same index when it
 * did not check); the whole file is kept in `received`. The sync orders (0x0B, 0x0C: from a time)
 * are answered with the `readings` it holds from that time on, one record a frame (0x0C the sleep
 * ones, 0x0B the others). It is
 * wired to the app's GATT client by test code through Robolectric's Bluetooth shadows
 * (src/test/java/standin/WatchRig).
 */
public class StandInWatch extends StandInPeer {
    public static final UUID SERVICE = UUID.fromString("6E400001-B5A3-F393-E0A9-E50E24DCCA9E");
    public static final UUID WRITE = UUID.fromString("6E400002-B5A3-F393-E0A9-E50E24DCCA9E");
    public static final UUID NOTIFY = UUID.fromString("6E400003-B5A3-F393-E0A9-E50E24DCCA9E");

    public int bandVersion = 12;
    public int otaVersion = 3;
    public int mtu = 100;
    public int[] features = {6, 10, 13, 14, 17, 62, 63, 121};
    /** The readings it holds, each {dataType, seconds, value, value2}. */
    public final List<long[]> readings = new ArrayList<>();
    /** Every packet the app wrote, in order. */
    public final List<byte[]> packets = new ArrayList<>();
    /** Every whole frame that checked, in order. */
    public final List<byte[]> frames = new ArrayList<>();
    /** Frames whose length or sum did not check. */
    public int badFrames;

    /** The blocks of the current file transfer that checked, joined. */
    public final ByteArrayOutputStream received = new ByteArrayOutputStream();
    /** Blocks whose CRC did not check. */
    public int badBlocks;
    private int blockLength, blockIndex, blockCrc;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

    public StandInWatch(String mac, String name) {
        super(mac, name, SERVICE, NOTIFY, WRITE);
    }

    @Override
    protected void receive(byte[] packet) {
        packets.add(packet);
        pending.write(packet, 0, packet.length);
        byte[] buf = pending.toByteArray();
        if ((buf[0] & 0xFF) != 0xAB) {
            badFrames++;
            pending.reset();
            return;
        }
        if (buf.length < 4) return;
        int need = (((buf[2] & 0xFF) << 8) | (buf[3] & 0xFF)) + 5;
        if (buf.length < need) return;
        pending.reset();
        byte[] frame = Arrays.copyOf(buf, need);
        int sum = 0;
        for (int i = 0; i < need - 1; i++) sum += frame[i] & 0xFF;
        if (buf.length != need || (byte) sum != frame[need - 1]) {
            badFrames++;
            return;
        }
        frames.add(frame);
        answer(frame[1] & 0xFF, Arrays.copyOfRange(frame, 4, need - 1));
    }

    private void answer(int cmd, byte[] payload) {
        if (cmd == 0x03) {
            byte[] reply = new byte[5 + features.length];
            reply[0] = (byte) (bandVersion >> 8);
            reply[1] = (byte) bandVersion;
            reply[2] = (byte) (otaVersion >> 8);
            reply[3] = (byte) otaVersion;
            reply[4] = (byte) features.length;
            for (int i = 0; i < features.length; i++) reply[5 + i] = (byte) features[i];
            notifyApp(cmd, reply);
        } else if (cmd == 0x04 && payload.length > 0 && payload[0] == 0) {
            notifyApp(cmd, new byte[]{(byte) (mtu >> 8), (byte) mtu, (byte) (bandVersion >> 8), (byte) bandVersion});
        } else if (cmd == 0x12 && payload.length >= 11) {
            blockLength = u16(payload, 0);
            blockIndex = u16(payload, 2);
            blockCrc = u16(payload, 4);
            if (blockIndex == 0) received.reset();
        } else if ((cmd == 0x0B || cmd == 0x0C) && payload.length >= 4) {
            long from = ((long) u16(payload, 0) << 16) | u16(payload, 2);
            for (long[] r : readings) {
                if (r[1] < from || (r[0] == 10005) != (cmd == 0x0C)) continue;
                notifyApp(cmd, new byte[]{(byte) (r[0] - 10000), (byte) (r[1] >> 24), (byte) (r[1] >> 16), (byte) (r[1] >> 8),
                        (byte) r[1], (byte) (r[2] >> 8), (byte) r[2], (byte) (r[3] >> 8), (byte) r[3]});
            }
        } else if (cmd == 0x13) {
            byte[] block = Arrays.copyOf(payload, Math.min(blockLength, payload.length));
            boolean ok = block.length == blockLength && crc16(block) == blockCrc;
            if (ok) received.write(block, 0, block.length);
            else badBlocks++;
            int next = ok ? blockIndex + 1 : blockIndex;
            notifyApp(0x12, new byte[]{(byte) (next >> 8), (byte) next, (byte) (ok ? 1 : 0),
                    (byte) (block.length >> 8), (byte) block.length});
        }
    }

    private static int u16(byte[] p, int at) {
        return ((p[at] & 0xFF) << 8) | (p[at + 1] & 0xFF);
    }

    /** CRC-16/CCITT-FALSE, bit by bit. */
    public static int crc16(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) crc = (crc & 0x8000) != 0 ? ((crc << 1) ^ 0x1021) & 0xFFFF : (crc << 1) & 0xFFFF;
        }
        return crc;
    }

    /**
     * Sends one frame to the app as a notification, if the app switched notifications on.
     */
    public void notifyApp(int cmd, byte[] payload) {
        byte[] out = new byte[payload.length + 5];
        out[0] = (byte) 0xAB;
        out[1] = (byte) cmd;
        out[2] = (byte) (payload.length >> 8);
        out[3] = (byte) payload.length;
        System.arraycopy(payload, 0, out, 4, payload.length);
        int sum = 0;
        for (int i = 0; i < out.length - 1; i++) sum += out[i] & 0xFF;
        out[out.length - 1] = (byte) sum;
        send(out);
    }
}
