/*
 * Turns a firmware file into the byte image to send: a .bin file is taken whole, while an Intel
 * HEX file is read into data records with absolute addresses and laid out into one buffer.
 * decodeLine checks each line, readHex collects the records, and startAddr gives the base address
 * that parseHexFile and parseHexFileStartAddr share, so the buffer and the address agree for the
 * same file.
 */
package cn.zenmerel.blelib.ch573.ota.util;

import cn.zenmerel.blelib.ch573.ota.exception.CH573OTAException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads firmware image files. An Intel HEX image starts at the lowest data address rounded down
 * to 16; byte i of the image belongs at start address + i, and the front and any gaps are 0xFF.
 * Records: 00 data, 01 end of file, 02 segment base (value * 16), 04 linear base (value << 16);
 * 03 and 05 are ignored.
 */
public class FileParseUtil {

    /**
     * Exact suffix match: a name ending in .Hex matches neither this nor isBinFile.
     */
    public static boolean isHexFile(File file) {
        return file.getName().endsWith(".hex") || file.getName().endsWith(".HEX");
    }

    public static boolean isBinFile(File file) {
        return file.getName().endsWith(".bin") || file.getName().endsWith(".BIN");
    }

    /**
     * The whole file as it is.
     */
    public static ByteBuffer parseBinFile(File file) throws IOException {
        return ByteBuffer.wrap(Files.readAllBytes(file.toPath()));
    }

    public static ByteBuffer parseHexFile(File file) throws IOException, CH573OTAException {
        List<int[]> records = new ArrayList<>();
        List<byte[]> data = new ArrayList<>();
        readHex(file, records, data);
        // The image runs from the 16-aligned lowest address to just past the highest byte of any
        // record; records may come in any order.
        int start = startAddr(records);
        int end = 0;
        for (int[] record : records) {
            end = Math.max(end, record[0] + record[1]);
        }
        // For one 16-byte record at 0x1234: start 0x1230, end 0x1244, a 20-byte image whose first
        // 4 bytes stay 0xFF.
        byte[] image = new byte[end - start];
        Arrays.fill(image, (byte) 0xFF);
        for (int i = 0; i < records.size(); i++) {
            // Where records overlap, the later one in the file wins.
            System.arraycopy(data.get(i), 0, image, records.get(i)[0] - start, records.get(i)[1]);
        }
        return ByteBuffer.wrap(image);
    }

    public static int parseHexFileStartAddr(File file) throws CH573OTAException {
        List<int[]> records = new ArrayList<>();
        try {
            // Only the addresses are needed, so the data goes into a list that is thrown away.
            readHex(file, records, new ArrayList<byte[]>());
        } catch (IOException e) {
            throw new CH573OTAException("read hex file fail: " + e.getMessage());
        }
        return startAddr(records);
    }

    private static int startAddr(List<int[]> records) throws CH573OTAException {
        // A file with no data record fails here, before any image is sized.
        if (records.isEmpty()) {
            throw new CH573OTAException("hex file has no data");
        }
        int min = Integer.MAX_VALUE;
        for (int[] record : records) {
            min = Math.min(min, record[0]);
        }
        return min & ~0xF;
    }

    /**
     * Collects each data record as {address, length} with its bytes, up to the end-of-file record.
     */
    private static void readHex(File file, List<int[]> records, List<byte[]> data) throws IOException, CH573OTAException {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            // A base from a 02 or 04 record holds for every later data record until the next such
            // record; it starts at 0.
            int base = 0;
            int lineNo = 0;
            String line;
            while ((line = reader.readLine()) != null) {
                lineNo++;
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                byte[] bytes = decodeLine(line, lineNo);
                int length = bytes[0] & 0xff;
                int address = (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff);
                int type = bytes[3] & 0xff;
                if (type == 0x00) {
                    records.add(new int[]{base + address, length});
                    // decodeLine has checked that the line holds exactly length data bytes, so the
                    // copy stays in range.
                    data.add(Arrays.copyOfRange(bytes, 4, 4 + length));
                } else if (type == 0x01) {
                    // Lines after the end-of-file record are not read; a file without one is read
                    // to its end.
                    return;
                } else if (type == 0x02 || type == 0x04) {
                    if (length != 2) {
                        throw new CH573OTAException("bad address record at line " + lineNo);
                    }
                    int value = (bytes[4] & 0xff) << 8 | (bytes[5] & 0xff);
                    base = type == 0x02 ? value * 16 : value << 16;
                } else if (type != 0x03 && type != 0x05) {
                    throw new CH573OTAException("unknown record type at line " + lineNo);
                }
            }
        }
    }

    /**
     * The bytes of one ":LLAAAATT<data>CC" line, after checking its form, length and checksum.
     */
    private static byte[] decodeLine(String line, int lineNo) throws CH573OTAException {
        // A record is ':' plus hex pairs, so its length is odd; 11 is the shortest, with length,
        // two address bytes, type and checksum but no data.
        if (line.charAt(0) != ':' || line.length() < 11 || line.length() % 2 == 0) {
            throw new CH573OTAException("bad hex line " + lineNo);
        }
        byte[] bytes = new byte[(line.length() - 1) / 2];
        int sum = 0;
        for (int i = 0; i < bytes.length; i++) {
            int hi = Character.digit(line.charAt(1 + 2 * i), 16);
            int lo = Character.digit(line.charAt(2 + 2 * i), 16);
            if (hi < 0 || lo < 0) {
                throw new CH573OTAException("bad hex line " + lineNo);
            }
            bytes[i] = (byte) (hi << 4 | lo);
            sum += hi << 4 | lo;
        }
        // LL data bytes plus the five fixed bytes must match the number of bytes on the line.
        if (bytes.length != (bytes[0] & 0xff) + 5) {
            throw new CH573OTAException("bad record length at line " + lineNo);
        }
        // All bytes including the checksum must sum to 0 modulo 256: ':00000001FF' sums to 0x100
        // and passes.
        if ((sum & 0xff) != 0) {
            throw new CH573OTAException("bad checksum at line " + lineNo);
        }
        return bytes;
    }
}
