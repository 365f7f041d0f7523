package standin;


import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Stands in for the headset: a Bluetooth LE headset with service aaf1 (write aaf2 and aaf4, notify
 * aaf3). It joins the app's packets into frames 55 aa 41 42 cmd len payload, keeps each setting
 * written (EQ 44, prompt language 45, auto power-off 40, gestures 30-3b, firmware packets a3) and
 * answers each query (55 EQ, 5a language, 5f power-off minutes, 5c earbud type, 53/54 left/right
 * gestures) with the stored value, through notifications in the same frame form. Gesture writes
 * and firmware packets are acknowledged (payload 00). Wired to the app's GATT client by test code
 * through Robolectric's Bluetooth shadows (src/test/java/standin/HeadsetRig).
 */
public class StandInHeadset extends StandInPeer {
    public static final UUID SERVICE = UUID.fromString("0000aaf1-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000aaf2-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_REPLY = UUID.fromString("0000aaf4-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000aaf3-0000-1000-8000-00805f9b34fb");

    public int eq;
    public int language;
    public int powerOffMinutes = 15;
    /** Earbud type: 00 00 right, 00 01 left, 01 00 / 01 01 primary. */
    public byte[] twsType = {1, 0};
    /** Function codes of the 12 gestures (left 6, then right 6). */
    public final int[] gestures = {1, 11, 2, 0, 0, 13, 1, 11, 2, 0, 0, 13};
    public final ByteArrayOutputStream firmware = new ByteArrayOutputStream();
    /** While set, the headset takes frames but answers nothing (a headset gone quiet). */
    public boolean mute;
    /** Every whole frame received, in order. */
    public final List<byte[]> frames = new ArrayList<>();

    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

    public StandInHeadset(String mac, String name) {
        super(mac, name, SERVICE, NOTIFY, WRITE, WRITE_REPLY);
    }

    @Override
    protected void receive(byte[] packet) {
        pending.write(packet, 0, packet.length);
        byte[] buf = pending.toByteArray();
        if (buf.length < 6) return;
        int need = 6 + (buf[5] & 0xFF);
        if (buf.length < need) return;
        pending.reset();
        if ((buf[0] & 0xFF) != 0x55 || (buf[1] & 0xFF) != 0xAA || buf[2] != 0x41 || buf[3] != 0x42) return;
        frames.add(Arrays.copyOf(buf, need));
        answer(buf[4] & 0xFF, Arrays.copyOfRange(buf, 6, need));
    }

    private void answer(int cmd, byte[] p) {
        int v = p.length > 0 ? p[0] & 0xFF : 0;
        if (cmd == 0x55) notifyApp(cmd, new byte[]{(byte) eq});
        else if (cmd == 0x5a) notifyApp(cmd, new byte[]{(byte) language});
        else if (cmd == 0x5f) notifyApp(cmd, new byte[]{(byte) powerOffMinutes});
        else if (cmd == 0x5c) notifyApp(cmd, twsType);
        else if (cmd == 0x53 || cmd == 0x54) {
            byte[] out = new byte[6];
            for (int i = 0; i < 6; i++) out[i] = (byte) gestures[(cmd == 0x53 ? 0 : 6) + i];
            notifyApp(cmd, out);
        } else if (cmd == 0x44 && p.length == 1) eq = v;
        else if (cmd == 0x45 && p.length == 1) language = v;
        else if (cmd == 0x40 && p.length == 1) powerOffMinutes = v;
        else if (cmd >= 0x30 && cmd <= 0x3b) {
            boolean ok = p.length == 1;
            if (ok) gestures[cmd - 0x30] = v;
            notifyApp(cmd, new byte[]{(byte) (ok ? 0 : 1)});
        } else if (cmd == 0xa3) {
            firmware.write(p, 0, p.length);
            notifyApp(cmd, new byte[]{0});
        }
    }

    /** Sends one frame to the app as a notification, if the app switched notifications on. */
    public void notifyApp(int cmd, byte[] payload) {
        if (mute) return;
        byte[] out = new byte[payload.length + 6];
        out[0] = 0x55;
        out[1] = (byte) 0xAA;
        out[2] = 0x41;
        out[3] = 0x42;
        out[4] = (byte) cmd;
        out[5] = (byte) payload.length;
        System.arraycopy(payload, 0, out, 6, payload.length);
        send(out);
    }
}
