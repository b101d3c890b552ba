package com.teldazo.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.teldazo.LibContext;
import com.teldazo.bean.DeviceMac;
import com.teldazo.bean.HealthSleep;
import com.teldazo.bean.MsgState;
import com.teldazo.ble.helper.CmdContant;
import com.teldazo.ble.helper.CmdManager;
import com.teldazo.util.ByteConvertUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/** Band replies as BleManager hands them on: header, byte order and hex of the parsed fields. */
@RunWith(RobolectricTestRunner.class)
public class BaseDataHandlerTest {

    @Before
    public void setUp() {
        LibContext.getInstance().context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void macReplyIsParsedHighByteFirst() {
        // The query the band answers: 55 01 07, length 2, flags 00 00, checksum of all seven bytes.
        assertEquals("55 01 07 00 02 00 00 5F",
                ByteConvertUtil.bytesToHexString(CmdManager.query(CmdContant.CMD_QUERY_MAC)));
        // 55 01 87, length, flags 00 00, type 01 2C, MAC AA..FF, then the checksum CmdManager.get adds.
        byte[] frame = CmdManager.get(new byte[]{0x55, 0x01, (byte) 0x87, 0, 0, 0, 0, 0x01, 0x2C,
                (byte) 0xAA, (byte) 0xBB, (byte) 0xCC, (byte) 0xDD, (byte) 0xEE, (byte) 0xFF});
        HandlerBleDataResult result = BaseDataHandler.getInstance().handler(frame);
        DeviceMac mac = (DeviceMac) result.data;
        assertEquals(300, mac.type);
        assertEquals("AABBCCDDEEFF", mac.mac);
        assertEquals(0, result.resultCode);
    }

    @Test
    public void logFramesAreAnsweredUnderTheReplyCode() {
        // The band's log frames come as 55 04 15; the answer is 55 04 95 with the seven-byte header.
        assertEquals("55 04 95 00 02 00 00 F0", ByteConvertUtil.bytesToHexString(CmdManager.getLogReply()));
    }

    @Test
    public void messageSwitchesComeBackAsSent() {
        MsgState sent = new MsgState();
        sent.whatsapp = true;
        sent.skype = true;
        sent.other = true;
        sent.totalSwitch = true;
        // The band echoes the setting under the reply code (0x80 | 0x05 = 0xC5).
        byte[] frame = CmdManager.getCmdSetMsgState(sent);
        frame[2] = (byte) 0xC5;
        frame = CmdManager.get(java.util.Arrays.copyOf(frame, frame.length - 1));
        MsgState read = (MsgState) BaseDataHandler.getInstance().handler(frame).data;
        assertTrue(read.whatsapp && read.skype && read.other && read.totalSwitch);
        assertTrue(!read.call && !read.linkedin && !read.gmail);
    }

    @Test
    public void sleepRecordTakesFourByteTotalAndItems() {
        // count, 2024-05-05 23:10 to 2024-05-06 07:00, total 480 min, 1 item: state 2 for 0x0100.
        byte[] packet = {1, 24, 5, 5, 23, 10, 24, 5, 6, 7, 0, 0, 0, 0x01, (byte) 0xE0, 0, 1,
                2, 0, 0, 1, 0, 0};
        HandlerBleDataResult result = new HandlerBleDataResult();
        new SynSleepHandler(result).realHandler(Collections.singletonList(packet));
        HealthSleep sleep = ((List<List<HealthSleep>>) result.data).get(0).get(0);
        assertEquals(2024, sleep.year);
        assertEquals(6, sleep.day);
        assertEquals(23, sleep.hour);
        assertEquals(480, sleep.totalSleepTime);
        assertEquals(1, sleep.items.size());
        assertEquals(256, sleep.items.get(0).time);
        assertTrue(!result.hasNext);
    }
}
