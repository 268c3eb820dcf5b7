/*
 * Builds the game's binary resources in one pass whose order matters. objects() writes the 60
 * object definitions and registers renderer names as it goes. stages() turns each stage's waves
 * and boss into a script whose load list comes from those definitions. main then writes the maps,
 * the renderer names, the definitions and the movement patterns, and images() packs a one-colour
 * PNG for each image key into res.bin. Renderer indices are positions in one shared list, fixed by
 * first use, so moving a call renumbers renderers in every file.
 */
import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Writes every resource the game reads into src/main/resources: the script data (renderers, object
 * definitions, maps, movement patterns, the five stage scripts), the packed images of res.bin at the
 * offsets GameResources names, the splash images and the screen frame. All art is a blank
 * placeholder: one flat colour per image, as large as the code draws from it.
 * Run from the repository root after a build: java -cp "target/classes:$(cat target/classpath.txt)" tools/MakeResources.java
 */
public class MakeResources {
    /**
     * Every path given to write is relative to this folder.
     */
    static final String OUT = "src/main/resources/";
    static final List<String> renderers = new ArrayList<>();
    static final List<byte[]> objects = new ArrayList<>();
    static final Map<Integer, int[]> objectInfo = new LinkedHashMap<>(); // index -> renderer, width, height, object fired
    /**
     * Pixel size for each image key, filled by object(), main and images() and read when packing
     * res.bin; a key set twice keeps its last size.
     */
    static final Map<String, int[]> sizes = new LinkedHashMap<>();
    /**
     * One (dx, dy) pair a step for each motion of a definition; the patterns written by main pick
     * motions by index.
     */
    static final int[][] AIR = { { 0, 4 }, { -3, 3 }, { 3, 3 }, { 0, 1 }, { 0, -4 } };
    static final int[][] GROUND = { { 0, 2 }, { -1, 2 }, { 1, 2 }, { 0, 2 }, { 0, 2 } };
    /**
     * The first motion moves 2 px down a step; the descent pattern runs it for 75 frames, the 150
     * px the boss events place each part above its target.
     */
    static final int[][] BOSS = { { 0, 2 }, { 0, 0 }, { 0, 0 }, { 0, 0 }, { 0, 0 } };
    static final int[][] STILL = { { 0, 0 } };

    /**
     * Returns the index of the key's first use, so a repeated key shares one renderer; the index
     * goes out as a single byte.
     */
    static int renderer(String key) {
        if (!renderers.contains(key)) {
            renderers.add(key);
        }
        return renderers.indexOf(key);
    }

    /** One object definition in the order SceneEngine.loadLevels reads; frames side by side, every motion cycling them all. */
    static void object(String key, int kind, int layer, int hp, int points, int op, int fires, int period, int w, int h, int frames, int inset, int[][] motions, boolean framePerMotion) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        int r = renderer(key);
        // Header: renderer, kind, layer, hit points, a two-byte score, op, the definition fired
        // (-1 for none, written as the byte 0xFF) and the firing period.
        out.writeByte(r);
        out.writeByte(kind);
        out.writeByte(layer);
        out.writeByte(hp);
        out.writeShort(points);
        out.writeByte(op);
        out.writeByte(fires);
        out.writeByte(period);
        // Hit box inset on all sides: the 30 by 28 plane with inset 9 gets (9, 9, 12, 10).
        for (int v : new int[] { inset, inset, w - 2 * inset, h - 2 * inset }) {
            out.writeShort(v);
        }
        out.writeByte(frames);
        for (int i = 0; i < frames; i++) {
            // Frames lie side by side in one strip, frame i starting at x = i * w, so f14's strip
            // is 90 by 28.
            for (int v : new int[] { i * w, 0, w, h }) {
                out.writeShort(v);
            }
        }
        out.writeByte(motions.length);
        for (int i = 0; i < motions.length; i++) {
            out.writeByte(motions[i][0]);
            out.writeByte(motions[i][1]);
            // With framePerMotion each motion shows only its own frame, as the seven sub shots do;
            // otherwise every motion cycles all frames from 0.
            out.writeByte(framePerMotion ? i : 0);
            out.writeByte(framePerMotion ? 1 : frames);
        }
        // The index is taken before the definition is added, so each key of objectInfo equals the
        // definition's position in objects.
        objectInfo.put(objects.size(), new int[] { r, w, h, fires });
        objects.add(bytes.toByteArray());
        // A key reused by a later definition, as with the stage 5 copies, is overwritten with the
        // same size, since those copies keep the earlier dimensions.
        sizes.put(key, new int[] { w * frames, h });
        // A definition with op above 0 also gets an op- image of a single frame.
        if (op > 0) {
            sizes.put("op-" + key, new int[] { w, h });
        }
    }

    static void enemy(String key, int kind, int hp, int points, int fires, int period, int w, int h) throws IOException {
        // Two frames with a 2 px inset: air kind 0 goes on layer 14 with the AIR motions, any
        // other kind on layer 10 with GROUND.
        object(key, kind, kind == 0 ? 14 : 10, hp, points, 0, fires, period, w, h, 2, 2, kind == 0 ? AIR : GROUND, false);
    }

    static void boss(String key, int hp, int points, int fires, int period, int w, int h) throws IOException {
        // Single-frame parts of kind 3: those with 0 hit points, the bodies, go on layer 11 and
        // the rest on 12; op 3 goes only to es parts with hit points, so stage 4's e4-dest has
        // none.
        object(key, 3, hp == 0 ? 11 : 12, hp, points, hp > 0 && key.startsWith("es") ? 3 : 0, fires, period, w, h, 1, 2, BOSS, false);
    }

    static void objects() throws IOException {
        object("f14", 0, 0, 0, 0, 6, -1, 0, 30, 28, 3, 9, STILL, false); // 0 the solo plane: banking left, right, level
        object("fw1", 0, 0, 0, 0, 0, -1, 0, 4, 10, 1, 0, new int[][] { { 0, -16 } }, false); // 1 main shot
        object("fw2", 0, 0, 0, 0, 0, -1, 0, 5, 8, 7, 0, new int[][] { { -2, -12 }, { 0, -12 }, { 2, -12 }, { -1, -12 }, { 1, -12 }, { -4, -11 }, { 4, -11 } }, true); // 2 sub shot
        object("fw3", 0, 0, 0, 0, 0, -1, 0, 8, 14, 2, 0, new int[][] { { 0, -12 } }, false); // 3 the third shot
        object("hitmark", 0, 0, 0, 0, 0, -1, 0, 12, 12, 4, 0, STILL, false); // 4-7 effects
        object("exp", 0, 0, 0, 0, 0, -1, 0, 20, 20, 4, 0, STILL, false);
        object("exp2", 0, 0, 0, 0, 0, -1, 0, 32, 32, 4, 0, STILL, false);
        object("exp3", 0, 0, 0, 0, 0, -1, 0, 48, 48, 4, 0, STILL, false);
        object("item", 0, 0, 0, 0, 0, -1, 0, 14, 14, 4, 0, STILL, false); // 8 items: medal 0-1, fuel can 2-3
        object("f14-2", 0, 0, 0, 0, 6, -1, 0, 30, 28, 3, 9, STILL, false); // 9 the other plane
        for (int i = 1; i <= 6; i++) { // 10-15 enemy shots
            // Shot i is (4 + i) px square and falls 4 + i / 2 px a step in integer division: 5 px
            // at 4 for i = 1, 10 px at 7 for i = 6.
            object("ew" + i, 2, 20, 0, 0, 0, -1, 0, 4 + i, 4 + i, 2, 1, new int[][] { { 0, 4 + i / 2 } }, false);
        }
        enemy("e1-scr", 0, 2, 50, 10, 25, 20, 18); // 16-19 stage 1
        enemy("e1-rot", 0, 4, 100, 10, 20, 24, 24);
        enemy("e1-pro", 0, 3, 80, -1, 0, 22, 20);
        enemy("e1-hel", 0, 6, 150, 11, 15, 28, 26);
        enemy("e2-small", 0, 2, 60, 12, 30, 20, 20); // 20-21 stage 2
        enemy("e2-big", 0, 14, 300, 12, 12, 40, 36);
        enemy("e3-multi", 0, 6, 150, 13, 18, 30, 24); // 22-24 stage 3
        enemy("e3-dog", 0, 2, 60, -1, 0, 20, 20);
        enemy("e3-chop", 0, 8, 200, 13, 20, 32, 30);
        enemy("e4-tank", 1, 4, 120, 14, 25, 20, 22); // 25-26 stage 4
        enemy("e4-sub", 1, 6, 150, 15, 30, 18, 36);
        enemy("e1-rot", 0, 6, 150, 15, 14, 24, 24); // 27-32 tougher ones for stage 5
        enemy("e2-small", 0, 3, 80, 14, 20, 20, 20);
        enemy("e3-dog", 0, 3, 80, 14, 25, 20, 20);
        enemy("e4-tank", 1, 6, 160, 15, 18, 20, 22);
        enemy("e2-big", 0, 18, 400, 15, 10, 40, 36);
        enemy("e3-chop", 0, 10, 250, 15, 15, 32, 30);
        enemy("mark2", 1, 5, 100, 11, 20, 18, 18); // 33 a ground turret
        boss("e4-dest", 60, 3000, 14, 10, 54, 110); // 34 stage 4's boss
        boss("es5-b", 0, 0, -1, 0, 120, 70); // 35-38 stage 5's boss
        boss("es5-f1", 20, 800, 15, 14, 30, 30);
        boss("es5-f2", 20, 800, 15, 14, 30, 30);
        boss("es5-h", 30, 1500, 14, 10, 36, 36);
        boss("es3-b", 0, 0, -1, 0, 114, 70); // 39-42 stage 3's
        boss("es3-f1", 16, 600, 13, 16, 28, 28);
        boss("es3-f2", 16, 600, 13, 16, 28, 28);
        boss("es3-h", 24, 1200, 13, 12, 58, 50);
        boss("es2-b", 0, 0, -1, 0, 114, 60); // 43-45 stage 2's
        boss("es2-f", 14, 500, 12, 16, 46, 40);
        boss("es2-h", 20, 1000, 12, 12, 60, 50);
        boss("es1-b", 0, 0, -1, 0, 124, 60); // 46-49 stage 1's
        boss("es1-f1", 12, 400, 10, 18, 30, 28);
        boss("es1-f2", 12, 400, 10, 18, 30, 28);
        boss("es1-h", 18, 800, 11, 14, 64, 70);
        String[] keys = { "e1-scr", "e1-rot", "e1-pro", "e1-hel", "e2-small", "e2-big", "e3-multi", "e3-dog", "e3-chop", "e4-tank" };
        for (int i = 0; i < 10; i++) { // 50-59 quicker firing ones for stage 5
            // The size comes from the matching earlier definition: 16 to 24 for the first nine
            // keys, 25 for e4-tank, the only one of ground kind 1.
            int[] info = objectInfo.get(i < 9 ? 16 + i : 25);
            // fires alternates between 14 and 15 with i.
            enemy(keys[i], i == 9 ? 1 : 0, 5, 180, 14 + i % 2, 12, info[1], info[2]);
        }
    }

    /**
     * Rows of (tick, type, object, x, y, pattern, drop) for the stage being built; type 0 spawns,
     * type 1 is the boss warning.
     */
    static final List<int[]> events = new ArrayList<>();

    /** A wave: one object every five ticks at each x, entering from the top; the last drops the item. */
    static void wave(int tick, int object, int pattern, int drop, int... xs) {
        for (int i = 0; i < xs.length; i++) {
            // Each object starts its own height above the top: wave(10, 16, 0, 1, 30, 78, 126)
            // gives ticks 10, 15 and 20 at y = -18, and only the one at x 126 carries drop 1.
            events.add(new int[] { tick + 5 * i, 0, object, xs[i], -objectInfo.get(object)[2], pattern, i == xs.length - 1 ? drop : 0 });
        }
    }

    /** The warning, then the boss parts coming down 150 px to where the intro's preview shows them. */
    static void boss(int tick, int... parts) {
        // Parts come as (object, x, y) triples, each spawned 20 ticks after the warning with
        // pattern 5 at y - 150: in stage 1, object 47 aimed at y 87 starts at -63 on tick 300.
        events.add(new int[] { tick, 1, 0, 0, 0, 0, 0 });
        for (int i = 0; i < parts.length; i += 3) {
            events.add(new int[] { tick + 20, 0, parts[i], parts[i + 1], parts[i + 2] - 150, 5, 0 });
        }
    }

    static void stage(int number, String... tiles) throws IOException {
        // The load list holds the tile renderers first, then each spawned definition's renderer
        // and that of the definition it fires, each once; warning rows are skipped, as their
        // object 0 spawns nothing.
        List<Integer> load = new ArrayList<>();
        for (String tile : tiles) {
            load.add(renderer(tile));
        }
        for (int[] e : events) {
            int[] info = objectInfo.get(e[2]);
            if (e[1] == 0 && !load.contains(info[0])) {
                load.add(info[0]);
            }
            if (e[1] == 0 && info[3] >= 0 && !load.contains(objectInfo.get(info[3])[0])) {
                load.add(objectInfo.get(info[3])[0]);
            }
        }
        // The limits of 28 renderers and 68 events are checked before anything for the stage is
        // written.
        if (load.size() > 28 || events.size() > 68) {
            throw new IllegalStateException("stage " + number + " is too large");
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Stage numbers are written zero-based, so stage 1 goes out as 0.
        out.writeByte(number - 1);
        out.writeByte(load.size());
        for (int r : load) {
            out.writeByte(r);
        }
        out.writeByte(events.size());
        for (int[] e : events) {
            out.writeShort(e[0]);
            out.writeByte(e[1]);
            out.writeByte(e[2]);
            out.writeShort(e[3]);
            out.writeShort(e[4]);
            out.writeByte(e[5]);
            out.writeByte(e[6]);
        }
        // events is cleared for the next stage, so each stage's wave and boss calls must come
        // right before its stage call; the tiles are kept for the maps in main.
        write("res/scriptdata/galdalio.ss" + number, bytes.toByteArray());
        events.clear();
        maps.add(tiles);
    }

    static final List<String[]> maps = new ArrayList<>();

    static void stages() throws IOException {
        wave(10, 16, 0, 1, 30, 78, 126);
        wave(40, 18, 3, 0, 10, 30, 50, 70);
        wave(80, 17, 1, 2, 40, 112);
        wave(120, 19, 1, 1, 74);
        wave(150, 16, 4, 1, 20, 60, 100, 140);
        wave(190, 18, 2, 2, 150, 130, 110, 90);
        wave(230, 19, 1, 1, 30, 118);
        // Stage 1's boss: the warning at tick 280, then body 46 and parts 49, 47 and 48 at tick
        // 300.
        boss(280, 46, 26, 83, 49, 56, 14, 47, 49, 87, 48, 88, 87);
        stage(1, "bgsea", "bgwave", "bgcloud");
        wave(10, 20, 0, 1, 20, 60, 100, 140);
        wave(50, 20, 4, 0, 80, 40, 120);
        wave(90, 21, 1, 2, 68);
        wave(130, 20, 3, 1, 10, 30, 50);
        wave(160, 20, 2, 0, 160, 140, 120);
        wave(200, 21, 1, 1, 20, 116);
        boss(260, 43, 31, 35, 45, 58, 21, 44, 11, 29, 44, 119, 30);
        stage(2, "bgsky", "bgcloud", "bgbar");
        wave(10, 23, 3, 1, 10, 30, 50, 70);
        wave(50, 22, 1, 0, 40, 106);
        wave(90, 24, 4, 2, 72);
        wave(120, 23, 2, 1, 160, 140, 120, 100);
        wave(160, 33, 0, 0, 30, 130);
        wave(200, 24, 1, 1, 30, 114);
        boss(260, 39, 31, 71, 42, 59, 22, 40, 58, 82, 41, 87, 82);
        stage(3, "bgsand", "bgrock", "bgrock2", "bggravel");
        wave(10, 25, 0, 1, 30, 120);
        wave(40, 26, 0, 0, 80);
        wave(70, 25, 2, 2, 10, 40, 70);
        wave(110, 33, 0, 1, 20, 140);
        wave(140, 26, 1, 0, 50, 110);
        wave(180, 25, 1, 1, 140, 110, 80);
        // Stage 4's boss is the single e4-dest, aimed at (61, 47).
        boss(240, 34, 61, 47);
        stage(4, "bgwharf", "bgbank", "bgrail", "bglane", "bgiron", "bgwareh", "bgtile");
        wave(10, 50, 0, 1, 30, 78, 126);
        wave(40, 57, 3, 0, 10, 40, 70);
        wave(70, 28, 4, 2, 100, 60);
        wave(100, 59, 0, 1, 40, 120);
        wave(130, 27, 1, 0, 74);
        wave(160, 56, 1, 1, 30, 118);
        wave(190, 32, 2, 2, 150, 110);
        wave(220, 31, 1, 1, 68);
        boss(270, 35, 28, 20, 38, 70, 28, 36, 36, 60, 37, 110, 60);
        stage(5, "bgsnow", "bgglacier", "bgglacier2", "bgglacier3", "bgglacier4");
    }

    public static void main(String[] args) throws Exception {
        objects();
        stages();
        sizes.put("dummy", new int[] { 1, 1 }); // drawn nowhere
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // maps: 11 columns of tileSize fill the 176 px view; mostly the first tile, the others in a diagonal weave
        out.writeByte(maps.size());
        for (String[] tiles : maps) {
            // Each map is 24 rows of 11 columns, one renderer byte a cell, row by row.
            out.writeByte(24);
            out.writeByte(11);
            for (int r = 0; r < 24; r++) {
                for (int c = 0; c < 11; c++) {
                    // A cell takes tile 0 when (5r + 3c) mod 7 is below 4, four cells in seven,
                    // else another tile chosen by r / 2 + c: for stage 1, row 0 column 2 gives 6,
                    // so tile 1 + 2 mod 2 = 1, bgwave.
                    out.writeByte(renderer(tiles[(r * 5 + c * 3) % 7 < 4 ? 0 : 1 + (r / 2 + c) % (tiles.length - 1)]));
                }
            }
        }
        write("res/scriptdata/galdalio.bg", bytes.toByteArray());
        // Gives each map tile a 16 by 16 size; renderer returns the existing index for a tile
        // already registered, leaving the order set by the stages.
        for (String tile : new String[] { "bgwharf", "bgwave", "bgwareh", "bgtile", "bgsnow", "bgsky", "bgsea", "bgsand", "bgrock2", "bgrock", "bgrail", "bglane", "bgiron", "bggravel", "bgglacier4", "bgglacier3", "bgglacier2", "bgglacier", "bgcloud", "bgbar", "bgbank" }) {
            renderer(tile);
            sizes.put(tile, new int[] { 16, 16 });
        }
        // The counts go out below as the fixed bytes 65 and 60, so a different number of renderers
        // or definitions stops the run before the files are written.
        if (renderers.size() != 65 || objects.size() != 60) {
            throw new IllegalStateException(renderers.size() + " renderers, " + objects.size() + " objects");
        }
        bytes.reset();
        out.writeByte(65);
        for (String key : renderers) {
            // writeUTF puts a two-byte length before each name.
            out.writeUTF(key);
        }
        write("res/scriptdata/galdalio.sr", bytes.toByteArray());
        bytes.reset();
        out.writeByte(60);
        for (byte[] o : objects) {
            out.write(o);
        }
        write("res/scriptdata/galdalio.so", bytes.toByteArray());
        // patterns of (frames, motion): straight on; in, hover, out; down-left; down-right; zigzag; the boss's descent
        byte[][] patterns = { { 0, 0 }, { 12, 0, 25, 3, 0, 4 }, { 0, 1 }, { 0, 2 }, { 8, 0, 8, 1, 16, 2, 8, 1, 0, 0 }, { 75, 0, 0, 3 } };
        bytes.reset();
        // The pattern count, then every pattern's length in bytes, then all patterns back to back.
        out.writeByte(patterns.length);
        for (byte[] p : patterns) {
            out.writeByte(p.length);
        }
        for (byte[] p : patterns) {
            out.write(p);
        }
        write("res/scriptdata/galdalio.sp", bytes.toByteArray());
        images();
    }

    static void images() throws Exception {
        // Sizes of the interface images, paired by position with uiKeys.
        int[][] ui = { { 13, 13 }, { 131, 82 }, { 40, 38 }, { 100, 12 }, { 176, 208 }, { 18, 5 }, { 78, 10 }, { 10, 106 }, { 103, 26 }, { 61, 23 }, { 60, 10 }, { 61, 9 }, { 285, 7 }, { 339, 20 }, { 176, 208 }, { 150, 26 }, { 49, 17 }, { 216, 14 } };
        String[] uiKeys = { "x", "warning", "tile", "press", "open", "init", "ie2", "ie", "icon", "ib", "gauze", "fontex", "font2", "font1", "ending", "btn", "bs", "ar" };
        for (int i = 0; i < ui.length; i++) {
            sizes.put(uiKeys[i], ui[i]);
        }
        // GameResources must be on the class path, as the run line sets up; its imageKeys and
        // imageOffsets give the order and byte offset of every image in res.bin.
        Class<?> resources = Class.forName("unnamed.GameResources");
        String[] keys = (String[]) resources.getField("imageKeys").get(null);
        int[] offsets = (int[]) resources.getField("imageOffsets").get(null);
        ByteArrayOutputStream bin = new ByteArrayOutputStream();
        for (int i = 0; i < keys.length; i++) {
            int[] size = sizes.get(keys[i]);
            // the map's tiles are dark so that what flies over them shows; the gauze is laid over other art, so it lets half of it through
            byte[] png = png(size[0], size[1], Color.HSBtoRGB(i * 0.618f % 1f, 0.55f, keys[i].startsWith("bg") ? 0.3f : 0.85f) & 0xFFFFFF | (keys[i].equals("gauze") ? 0x80000000 : 0xFF000000), 0, 0, 0, 0);
            // Room is the gap to the next offset less the 4-byte length; the last image has no
            // limit.
            int room = (i + 1 < keys.length ? offsets[i + 1] : Integer.MAX_VALUE) - offsets[i] - 4;
            // Each entry is a 4-byte big-endian length and the PNG, padded with zeros up to the
            // next offset; an entry that is not at its offset or does not fit stops the run.
            if (bin.size() != offsets[i] || png.length > room) {
                throw new IllegalStateException(keys[i] + ": " + png.length + " bytes, room for " + room);
            }
            new DataOutputStream(bin).writeInt(png.length);
            bin.write(png);
            while (i + 1 < keys.length && bin.size() < offsets[i + 1]) {
                bin.write(0);
            }
        }
        write("res/img/res.bin", bin.toByteArray());
        write("l/0.png", png(176, 208, 0xFF204080, 0, 0, 0, 0));
        write("l/1.png", png(176, 208, 0xFF806020, 0, 0, 0, 0));
        // the frame drawn over everything: its 176x208 centre at (32,56) lets the play area through
        write("res/img/bj_all.png", png(240, 320, 0xFF303040, 32, 56, 176, 208));
    }

    /** A PNG of one colour, with the given rectangle (if any) fully transparent: a two-entry palette at one bit a pixel. */
    static byte[] png(int w, int h, int argb, int holeX, int holeY, int holeW, int holeH) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        // One bit a pixel, rounded up to whole bytes: 176 px gives 22 bytes, after a leading
        // filter byte 0 on each row.
        int stride = (w + 7) / 8;
        for (int y = 0; y < h; y++) {
            byte[] row = new byte[stride + 1];
            for (int x = 0; x < w; x++) {
                if (x >= holeX && x < holeX + holeW && y >= holeY && y < holeY + holeH) {
                    // A set bit picks palette entry 1, the hole; bits run from the high end, so x
                    // = 0 is bit 0x80 of the first byte.
                    row[1 + x / 8] |= 0x80 >> (x % 8);
                }
            }
            raw.write(row);
        }
        Deflater deflater = new Deflater(9);
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] buffer = new byte[65536];
        // A single deflate call into 64 KiB; the largest image here, 240 by 320, is 31 x 320 =
        // 9920 bytes before compression.
        int length = deflater.deflate(buffer);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The eight-byte PNG signature.
        png.write(new byte[] { (byte) 137, 80, 78, 71, 13, 10, 26, 10 });
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(header);
        d.writeInt(w);
        d.writeInt(h);
        // Bit depth 1 and colour type 3 (palette), then deflate compression, adaptive filtering
        // and no interlace, as the PNG standard numbers them.
        d.write(new byte[] { 1, 3, 0, 0, 0 });
        chunk(png, "IHDR", header.toByteArray());
        // Entry 0 is the colour; entry 1, black, exists only when there is a hole.
        chunk(png, "PLTE", java.util.Arrays.copyOf(new byte[] { (byte) (argb >> 16), (byte) (argb >> 8), (byte) argb, 0, 0, 0 }, holeW > 0 ? 6 : 3));
        if (holeW > 0 || argb >>> 24 != 0xFF) {
            // tRNS gives entry 0 the colour's alpha and entry 1 alpha 0; it is left out for an
            // opaque image without a hole.
            chunk(png, "tRNS", java.util.Arrays.copyOf(new byte[] { (byte) (argb >>> 24), 0 }, holeW > 0 ? 2 : 1));
        }
        chunk(png, "IDAT", java.util.Arrays.copyOf(buffer, length));
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(png);
        // Each chunk is its data length, then the type and data, then a CRC-32 over the type and
        // data only.
        d.writeInt(data.length);
        byte[] all = new byte[4 + data.length];
        System.arraycopy(type.getBytes("US-ASCII"), 0, all, 0, 4);
        System.arraycopy(data, 0, all, 4, data.length);
        d.write(all);
        CRC32 crc = new CRC32();
        crc.update(all);
        d.writeInt((int) crc.getValue());
    }

    static void write(String path, byte[] data) throws IOException {
        File file = new File(OUT + path);
        // Parent folders are created as needed, and an existing file is overwritten.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }
}
