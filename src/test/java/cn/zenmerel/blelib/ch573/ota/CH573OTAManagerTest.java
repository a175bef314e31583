/*
 * Robolectric tests of the CH573OTAManager singleton: each builds a firmware image and an Intel
 * HEX file in a temporary folder, connects to a TattooMachine simulated in boot-loader mode, and
 * follows the erase, program and verify steps through IProgress. The IProgress and ConnectStatus
 * callbacks append to one events list, so an assertion can check the whole sequence, including the
 * disconnect after the update ends. getHexFileEraseAddr reads the start address from the file, and
 * start takes it with the running image's info. The step reports are checked straight after start
 * returns, while the later disconnect needs idle.
 */
package cn.zenmerel.blelib.ch573.ota;

import android.app.Application;
import android.os.Looper;

import cn.zenmerel.blelib.ch573.callback.ConnectStatus;
import cn.zenmerel.blelib.ch573.ota.callback.IProgress;
import cn.zenmerel.blelib.ch573.ota.entry.CurrentImageInfo;
import cn.zenmerel.blelib.ch573.ota.entry.ImageType;
import cn.zenmerel.blelib.ch573.ota.exception.CH573OTAException;
import com.example.wenshen.machine.TattooMachine;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CH573OTAManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final CH573OTAManager manager = CH573OTAManager.getInstance();
    private final List<String> events = new ArrayList<>();
    private final IProgress progress = new IProgress() {
        public void onCancel() { events.add("cancel"); }
        public void onEnd() { events.add("end"); }
        public void onError(String error) { events.add(error); }
        public void onEraseStart() { events.add("erase"); }
        public void onEraseFinish() { events.add("erased"); }
        public void onProgramStart() { events.add("program"); }
        public void onProgramProgress(int current, int total) { events.add(current + "/" + total); }
        public void onProgramFinish() { events.add("programmed"); }
        public void onVerifyStart() { events.add("verify"); }
        public void onVerifyProgress(int current, int total) { events.add(current + "/" + total); }
        public void onVerifyFinish() { events.add("verified"); }
    };
    private final ConnectStatus status = new ConnectStatus() {
        public void OnError(Throwable throwable) { events.add("link error"); }
        public void OnConnecting() { }
        public void OnDisconnect(String mac, int status) { events.add("disconnect"); }
        public void OnConnectSuccess(String mac) { }
        public void onInvalidDevice(String mac) { events.add("invalid"); }
        public void OnConnectTimeout(String mac) { events.add("timeout"); }
    };

    @Before
    public void setUp() throws Exception {
        manager.init(RuntimeEnvironment.getApplication());
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A machine restarted as its boot loader, connected. */
    private TattooMachine bootLoader(int modelId) throws Exception {
        TattooMachine machine = TattooMachine.create(modelId);
        machine.enterUpdateMode();
        manager.connect(machine.getMac(), 15000, status);
        idle(100);
        assertTrue(manager.isConnected(machine.getMac()));
        return machine;
    }

    /** An image of n bytes whose LE32 at bytes 4..7 is offsetWord. */
    private static byte[] image(int offsetWord, int n) {
        // Every byte differs from its neighbours, so a shifted or reordered write shows up in the
        // flash comparison; bytes 4..7 are then overwritten.
        byte[] image = new byte[n];
        for (int i = 0; i < n; i++) {
            image[i] = (byte) i;
        }
        // Little-endian, e.g. 0x3A000 gives bytes 00 A0 03 00.
        image[4] = (byte) offsetWord;
        image[5] = (byte) (offsetWord >> 8);
        image[6] = (byte) (offsetWord >> 16);
        image[7] = (byte) (offsetWord >> 24);
        return image;
    }

    private File write(String name, String text) throws Exception {
        File file = new File(folder.getRoot(), name);
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    /** An Intel HEX file: an extended linear address, 16-byte data records, the end. */
    private File hex(String name, int address, byte[] data) throws Exception {
        // The first record carries the upper 16 bits of the address, e.g. 0x3A000 gives data 00
        // 03, the line :020000040003F7.
        StringBuilder sb = new StringBuilder(record(4, 0, new byte[]{(byte) (address >> 24), (byte) (address >> 16)}));
        for (int i = 0; i < data.length; i += 16) {
            // Each data record takes at most 16 bytes and the low 16 bits of its address: 20 bytes
            // at 0x3A000 become a 16-byte record at A000 and a 4-byte one at A010.
            sb.append(record(0, (address + i) & 0xffff, Arrays.copyOfRange(data, i, Math.min(data.length, i + 16))));
        }
        return write(name, sb.append(":00000001FF\n").toString());
    }

    private static String record(int type, int address, byte[] data) {
        // The sum covers the byte count, both address bytes, the type and every data byte; the
        // check byte is the two's complement of its low byte, e.g. :00000001FF has sum 1 and check
        // FF.
        int sum = data.length + (address >> 8) + (address & 0xff) + type;
        StringBuilder sb = new StringBuilder(String.format(":%02X%04X%02X", data.length, address, type));
        for (byte b : data) {
            sb.append(String.format("%02X", b));
            sum += b & 0xff;
        }
        return sb.append(String.format("%02X\n", -sum & 0xff)).toString();
    }

    @Test
    public void updatesTheMachineFromAHexFile() throws Exception {
        TattooMachine machine = bootLoader(7);
        CurrentImageInfo info = manager.getCurrentImageInfo();
        assertEquals(ImageType.A, info.getType());
        // Slot A is running, and the reported offset is where image B starts.
        assertEquals(TattooMachine.IMAGE_B_START, info.getOffset());
        byte[] image = image(0x3A000, 20);
        File file = hex("fw.hex", 0x3A000, image);
        int start = manager.getHexFileEraseAddr(file);
        assertEquals(0x3A000, start);

        manager.start(start, file, info, progress);
        // A 20-byte image gives two progress reports each for programming and verifying, at 16 and
        // at 20 bytes.
        assertEquals(List.of("erase", "erased", "program", "16/20", "20/20", "programmed",
                "verify", "16/20", "20/20", "verified", "end"), events);
        assertArrayEquals(image, machine.readFlash(0x3A000, 20));
        // The disconnect comes only after idle and after the end report; the machine is then out
        // of update mode and running image B.
        idle(200);
        assertEquals("disconnect", events.get(events.size() - 1));
        assertFalse(machine.isUpdateMode());
        assertEquals('B', machine.getRunningImage());
    }

    @Test
    public void refusesBadHexFilesAndAnImageForTheRunningSlot() throws Exception {
        // The data record's check byte is A2, while its bytes call for A1, so reading the erase
        // address throws.
        File badChecksum = write("bad.hex", ":020000040003F7\n:10A000006F00000100A003001011121314151617A2\n:00000001FF\n");
        assertThrows(CH573OTAException.class, () -> manager.getHexFileEraseAddr(badChecksum));
        File noData = write("empty.hex", ":020000040003F7\n:00000001FF\n");
        // An address record and the end record with no data give no erase address, so this throws
        // too.
        assertThrows(CH573OTAException.class, () -> manager.getHexFileEraseAddr(noData));

        File forA = hex("a.hex", 0x1000, image(0x1000, 32));
        CurrentImageInfo runningA = new CurrentImageInfo(ImageType.A, TattooMachine.IMAGE_B_START, 4096);
        // The image targets 0x1000 while slot A is running; start throws "image file is illegal!"
        // before any progress callback and without a connected device, so events stays empty.
        CH573OTAException e = assertThrows(CH573OTAException.class, () -> manager.start(0x1000, forA, runningA, progress));
        assertEquals("image file is illegal!", e.getMessage());
        assertTrue(events.isEmpty());
    }

    @Test
    public void reportsEraseAndVerifyFailures() throws Exception {
        TattooMachine machine = bootLoader(1);
        CurrentImageInfo info = manager.getCurrentImageInfo();
        // 32 bytes from 0x6FFE0 end exactly at 0x70000; the erase for this file fails, reported as
        // onError after onEraseStart.
        File pastTheEnd = hex("high.hex", 0x6FFE0, image(0x6FFE0, 32));
        manager.start(manager.getHexFileEraseAddr(pastTheEnd), pastTheEnd, info, progress);
        assertEquals(List.of("erase", "erase fail!"), events);

        events.clear();
        // With the flash fault on, the update ends in "verify fail!" and the machine stays in
        // update mode.
        machine.setFlashFault(true);
        File file = hex("fw.hex", 0x3A000, image(0x3A000, 32));
        manager.start(0x3A000, file, info, progress);
        assertEquals("verify fail!", events.get(events.size() - 1));
        assertTrue(machine.isUpdateMode());
    }
}
