/*
 * Entry point for received packets: it filters them, reassembles commands split across packets,
 * and sends each complete packet down a fixed chain of command handlers. The static block builds
 * the chain once, and getInstance lazily creates one instance with otaHandler at its head. Partial
 * commands wait in cmdMap between calls, keyed by the hex of their first three bytes.
 */
package com.teldazo.ble;

import com.teldazo.Constant;
import com.teldazo.ble.helper.CmdManager;
import com.teldazo.log.LogUtil;
import com.teldazo.util.ByteConvertUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 处理接收的数据
 */
public class BaseDataHandler extends BaseHandler implements Constant {
    public static BaseDataHandler dataHandler;
    public final String SYNC_KEY = "5504";
    public static BaseHandler extendCmdHandler;
    public static BaseHandler baseCmdHandler;
    public static BaseHandler dialplateCmd;
    public static BaseHandler setCmdHandler;
    public static BaseHandler controlCmdHandler;
    public static BaseHandler synDataCmdHandler;
    public static BaseHandler tipsCmdHandler;
    public static HandlerFactory factoryHandler;
    public static HandlerDeviceControlCmd deviceControlCmdHandler;
    public static HandlerBleSpeedCmd bleSpeedCmd;
    public static HandlerOta otaHandler;


    public BaseDataHandler(BaseHandler next) {
        super(next);
    }

    static {
        // Built back to front: packets visit otaHandler first and extendCmdHandler last, whose
        // next is null, so these lines list the dispatch order in reverse.
        extendCmdHandler = new HandlerExtendCmd(null);
        baseCmdHandler = new HandlerBasicCmd(extendCmdHandler);
        dialplateCmd = new HandlerDialplateCmd(baseCmdHandler);
        setCmdHandler = new HandlerSetCmd(dialplateCmd);
        controlCmdHandler = new HandlerControlCmd(setCmdHandler);
        synDataCmdHandler = new HandlerSynData(controlCmdHandler);
        tipsCmdHandler = new HandlerTipsCmd(synDataCmdHandler);
        factoryHandler = new HandlerFactory(tipsCmdHandler);
        deviceControlCmdHandler = new HandlerDeviceControlCmd(factoryHandler);
        bleSpeedCmd = new HandlerBleSpeedCmd(deviceControlCmdHandler);
        otaHandler = new HandlerOta(bleSpeedCmd);

    }

    public static BaseDataHandler getInstance() {
        if (dataHandler == null) {
            dataHandler = new BaseDataHandler(otaHandler);
        }
        return dataHandler;
    }

    public Map<String, byte[]> cmdMap = new HashMap<String, byte[]>();

    /**
     * Because this returns false, super.handler always forwards to next instead of handling the
     * packet here.
     */
    @Override
    public boolean isHandler() {
        return false;
    }

    @Override
    public HandlerBleDataResult handler(byte[] request) {
        HandlerBleDataResult result = new HandlerBleDataResult();
        // Any other input, including null, returns a new default result without dispatching.
        if (request != null && (request[0] == 0x55) && (request.length >= 8)) {
            byte[] cmdFlat = new byte[2];
            System.arraycopy(request, 0, cmdFlat, 0, cmdFlat.length);

            // Packets starting 5504 skip reassembly and go straight down the chain.
            if (ByteConvertUtil.bytesToHexString2(cmdFlat).equalsIgnoreCase(SYNC_KEY)) {
                HandlerBleDataResult result1 = super.handler(request);
                if (result1 != null) {
                    result = result1;
                } else {
                    result = realHandler(request);
                }
            } else {
                byte[] flat = new byte[3];
                System.arraycopy(request, 0, flat, 0, flat.length);
                String flatStr = ByteConvertUtil.bytesToHexString2(flat);
                // Bit 7 of byte 5 flags that more fragments follow: byte 5 = 0x80 sets hasNext,
                // 0x00 does not.
                boolean hasNext = ((request[5] >> 7) & 1) == 1;
                result.hasNext = hasNext;

                // A zero in byte 6 drops any stale buffer for this key before it is used.
                if (request[6] == 0) {
                    cmdMap.remove(flatStr);
                }

                // A non-final fragment is not dispatched; the returned result carries only
                // hasNext.
                if (hasNext) {
                    // Appends payload bytes 7 to length-2. Example: a 20-byte buffer plus a
                    // 12-byte packet becomes 24 bytes.
                    if (cmdMap.get(flatStr) != null && (cmdMap.get(flatStr).length > 0)) {
                        byte[] bytes = cmdMap.get(flatStr).clone();
                        byte[] data = Arrays.copyOf(cmdMap.get(flatStr),
                                cmdMap.get(flatStr).length + request.length - 8);
                        System.arraycopy(request, 7, data, bytes.length, request.length - 8);
                        cmdMap.put(flatStr, data);
                    } else {
                        // The first fragment keeps all but its last byte, with byte 5 zeroed so
                        // the continuation bit no longer shows.
                        byte[] data = new byte[request.length - 1];
                        System.arraycopy(request, 0, data, 0, data.length);
                        data[5] = 0;
                        cmdMap.put(flatStr, data);
                    }
                } else {
                    if (cmdMap.get(flatStr) != null && (cmdMap.get(flatStr).length > 0)) {
                        byte[] bytes = cmdMap.get(flatStr).clone();
                        byte[] data = Arrays.copyOf(cmdMap.get(flatStr),
                                cmdMap.get(flatStr).length + request.length - 8);
                        System.arraycopy(request, 7, data, bytes.length, request.length - 8);
                        // CmdManager.get builds the packet sent down the chain from the joined
                        // buffer.
                        byte[] datas = CmdManager.get(data);
                        cmdMap.remove(flatStr);
                        result = super.handler(datas);
                    } else {
                        result = super.handler(request);
                    }

                    // If no link returned a result, realHandler records byte 5 of the last packet
                    // passed to super.handler.
                    if (result != null) {
                    } else {
                        result = realHandler(request);
                    }
                }
            }

        }
        return result;
    }

    @Override
    public HandlerBleDataResult realHandler(byte[] request) {
        LogUtil.d("没人处理...");
        handlerSet();
        return result;
    }
}
