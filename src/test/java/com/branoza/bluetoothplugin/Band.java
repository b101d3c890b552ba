package com.branoza.bluetoothplugin;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.branoza.GalriDex.BluetoothPeer;
import com.branoza.Util.SingleDealData;
import com.branoza.bluetoothplugin.ble.BleManager;

import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.List;

/**
 * Stand-in for a fitness band, in the test process behind Robolectric's Bluetooth shadows. It
 * advertises its name to the app's LE scan, serves the band's GATT service (0000fff0: the app
 * writes fff6, the band notifies on fff7), keeps each command the app writes and answers it with
 * the 16-byte frames (code, data, sum byte) that the app's parsers read.
 */
public class Band extends BluetoothPeer {

    /** Every command the app wrote, in order. */
    public final List<byte[]> written = new ArrayList<>();
    /** The pass code of the last link request, shown on the band's screen. */
    public byte[] passCode;

    public Band(String name, String address) {
        super(name, address);
    }

    /** The app's band manager connects: the band serves its service and reports the connection. */
    @Override
    public void onNewGattConnection(BluetoothGatt gatt) {
        if (this.gatt != null) {
            // A firmware updater's own connection: the band runs no updater, and never answers it.
            return;
        }
        BluetoothGattService service = new BluetoothGattService(BleManager.SERVICE_DATA, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(BleManager.DATA_Characteristic,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        notify = new BluetoothGattCharacteristic(BleManager.NOTIY_Characteristic, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(BleManager.NOTIY, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        serve(gatt, service, new Peer());
    }

    /** The wearer taps the band to accept the link request. */
    public void tap() {
        send(0x81, new byte[0]);
    }

    /** Sends a frame to the app on the notify characteristic. */
    public void send(int code, byte[] data) {
        notify.setValue(SingleDealData.packet(code, data));
        app.onCharacteristicChanged(gatt, notify);
    }

    /** The last command written with that code, or null. */
    public byte[] lastWritten(int code) {
        for (int i = written.size() - 1; i >= 0; i--) {
            if ((written.get(i)[0] & 0xFF) == code) {
                return written.get(i);
            }
        }
        return null;
    }

    /** Reads one command and answers it. */
    @Override
    protected void receive(byte[] command) {
        written.add(command);
        int code = command[0] & 0xFF;
        if ((command[1] & 0xFF) == 0x99 || cleared.contains(code)) {
            // A delete: the band clears those records and says so; a later read finds none.
            if (cleared.add(code)) {
                send(code, new byte[]{(byte) 0x99});
            } else {
                records(code, 0);
            }
            return;
        }
        switch (code) {
            case 0x03:
                // The display settings: distance unit, then the 12-hour clock flag, then the rest.
                twelveHour = command[2] == 1;
                break;
            case 0x26:
                // The inactivity reminder: from and to (hours and minutes), the days, the interval in minutes.
                send(code, new byte[]{bcd(inactivity[0]), bcd(inactivity[1]), bcd(inactivity[2]), bcd(inactivity[3]), (byte) inactivity[4], (byte) inactivity[5]});
                break;
            case 0x25:
                for (int i = 0; i < 6; i++) {
                    inactivity[i] = i < 4 ? (command[i + 1] >> 4) * 10 + (command[i + 1] & 15) : command[i + 1] & 0xFF;
                }
                break;
            case 0x57:
                // The alarms, one record each.
                records(code, 39, alarms);
                break;
            case 0x23:
                // An alarm, laid out as its record (code first): the id at byte 3, the name's length at byte 8.
                alarms[command[3]] = Arrays.copyOfRange(command, 1, 9 + command[8]);
                break;
            case 0x80:
                // A link request: the band shows the pass code and waits for the wearer's tap.
                passCode = Arrays.copyOfRange(command, 1, 5);
                send(0x80, new byte[0]);
                break;
            case 0x51:
                // Today's totals: steps, active seconds, metres and kcal in hundredths.
                records(code, 22, concat(new byte[]{0}, date(today), le(steps, 4), le(activeMinutes * 60, 4), le(steps * 7 / 10, 4), le(steps * 4, 4)));
                break;
            case 0x52:
                // The same steps minute by minute, in ten-minute records from six in the morning.
                byte[][] detail = new byte[steps / 1000][];
                byte[] perMinute = new byte[10];
                Arrays.fill(perMinute, (byte) 100);
                for (int i = 0; i < detail.length; i++) {
                    detail[i] = concat(new byte[]{(byte) (i + 1), 0}, time(today.plusHours(6).plusMinutes(10 * i)), new byte[3], le(40, 2), le(700, 2), perMinute);
                }
                records(code, 25, detail);
                break;
            case 0x53:
                // Last night from one o'clock: heart rates of six deep (under 30) then six light five-minute slots.
                records(code, 34, concat(new byte[]{1, 0}, time(today.plusHours(1)), new byte[]{0, 12}, new byte[]{10, 10, 10, 10, 10, 10, 50, 50, 50, 50, 50, 50}));
                break;
            case 0x55:
                // One heart rate measured at the wearer's request, at seven.
                records(code, 10, concat(new byte[]{1, 0}, time(today.plusHours(7)), new byte[]{0, (byte) heartRate}));
                break;
            case 0x56:
                // A blood pressure reading at a quarter past seven: systolic, diastolic and heart rate.
                records(code, 12, concat(new byte[]{1, 0}, time(today.plusHours(7).plusMinutes(15)), new byte[]{0, 120, 80, (byte) heartRate}));
                break;
            case 0x54:
                // At eight the band measured the heart rate each minute for a quarter of an hour.
                byte[] rates = new byte[15];
                Arrays.fill(rates, (byte) heartRate);
                records(code, 24, concat(new byte[]{1, 0}, time(today.plusHours(8)), new byte[]{0}, rates));
                break;
            default:
                break;
        }
    }

    /**
     * The band's data for today: its step count, active minutes and heart rate. Its minute-by-minute
     * records hold the count's whole thousands, walked from six in the morning.
     */
    public int steps = 1000, activeMinutes = 35, heartRate = 72;
    /** The clock the app last set the band's display to. */
    public boolean twelveHour;
    /** The inactivity reminder the band keeps: from hour and minute, to hour and minute, the days, the interval. */
    public final int[] inactivity = {9, 0, 18, 0, 0, 60};
    /** The band's five alarms, each its record after the code: the id, on or off, hour and minute, the days, the name. */
    public final byte[][] alarms = {alarm(0, 1, 7, 30, 0b0111110, "Wake up"), alarm(1, 0, 9, 0, 0b1000001, "Weekend"),
            alarm(2, 0, 0, 0, 0, ""), alarm(3, 0, 0, 0, 0, ""), alarm(4, 0, 0, 0, 0, "")};
    /** The codes whose records the app had the band delete. */
    final Set<Integer> cleared = new HashSet<>();
    final LocalDateTime today = LocalDate.now().atStartOfDay();

    /** The records, each of that length (its code first), then the end marker (the code and 0xFF). */
    void records(int code, int length, byte[]... data) {
        byte[] frame = new byte[length * data.length + 2];
        for (int i = 0; i < data.length; i++) {
            frame[i * length] = (byte) code;
            System.arraycopy(data[i], 0, frame, i * length + 1, Math.min(data[i].length, length - 1));
        }
        frame[frame.length - 2] = (byte) code;
        frame[frame.length - 1] = (byte) 0xFF;
        notify.setValue(frame);
        app.onCharacteristicChanged(gatt, notify);
    }

    /** An alarm's record; its days a bit each, Sunday first. */
    static byte[] alarm(int id, int on, int hour, int minute, int days, String name) {
        return concat(new byte[]{0, 0, (byte) id, (byte) on, bcd(hour), bcd(minute), (byte) days, (byte) name.length()}, name.getBytes());
    }

    /** The alarm as the band keeps it: its time, its days (Sunday first) and whether it is on, as "09:00 1100001 on". */
    public String alarm(int id) {
        byte[] alarm = alarms[id];
        StringBuilder days = new StringBuilder();
        for (int day = 0; day < 7; day++) {
            days.append((alarm[6] >> day) & 1);
        }
        return String.format("%02x:%02x %s %s", alarm[4], alarm[5], days, alarm[3] == 1 ? "on" : "off");
    }

    static byte[] date(LocalDateTime t) {
        return new byte[]{bcd(t.getYear() % 100), bcd(t.getMonthValue()), bcd(t.getDayOfMonth())};
    }

    static byte[] time(LocalDateTime t) {
        return concat(date(t), new byte[]{bcd(t.getHour()), bcd(t.getMinute())});
    }

    static byte bcd(int value) {
        return (byte) ((value / 10) * 16 + value % 10);
    }

    static byte[] le(int value, int length) {
        byte[] out = new byte[length];
        for (int i = 0; i < length; i++) {
            out[i] = (byte) (value >> (8 * i));
        }
        return out;
    }

    static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    /** The band's end of the connection: it sees what the app writes, then the app hears back. */
    class Peer extends CommandRelay {
        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }
    }
}
