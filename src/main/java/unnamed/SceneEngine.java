package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Loads the script data and plays a stage: the scrolling map, the events of the stage script, the
 * plane and its weapons, enemies with their motions, patterns and shots, items and collisions.
 * Everything is drawn in the coordinates of the view that setViewSize gives.
 *
 * An object definition (Level): kind 0 air, 1 ground, 2 enemy shot, 3 boss part; hitPoints 0 for
 * one that cannot be destroyed; flashFrames 0 for one without an "op-" image; shotIndex -1 for one
 * that does not fire; hitBoxes.items[0] its hit box, sprites its frames and tiles its motions.
 */
public final class SceneEngine {
    private static final int AIR = 0;
    private static final int ENEMY_SHOT = 2;
    private static final int BOSS = 3;

    private static final int UP = 1 << Canvas.UP;
    private static final int LEFT = 1 << Canvas.LEFT;
    private static final int RIGHT = 1 << Canvas.RIGHT;
    private static final int DOWN = 1 << Canvas.DOWN;
    private static final int FIRE = 1 << Canvas.FIRE;

    /** Size of one event in a stage script: tick (2), type (1), object (1), x (2), y (2), pattern (1), drop (1). */
    private static final int EVENT_SIZE = 10;
    /** The object that holds the item frames: 0-1 the medal, 2-3 the fuel can. */
    private static final int ITEM = 8;
    private static final int SCROLL_SPEED = 2;
    private static final int PLANE_SPEED = 6;
    private static final int ITEM_SPEED = 2;
    private static final int HIT_FUEL = 5;
    private static final int CRASH_FUEL = 10;
    private static final int CAN_FUEL = 20;
    private static final int SPECIAL_DAMAGE = 20;
    /** Frames between the boss's end or the plane's and the hand-back to the screen. */
    private static final int END_DELAY = 30;

    private static final Random randomizer = new Random();

    public boolean autoFire;
    public boolean invincible;
    public int objectStart;

    private GameScreen screen;
    private int viewWidth;
    private int viewHeight;

    private SpriteFrame stage;
    private Renderer[] renderers;
    private TileGrid[] grids;
    private Level[] definitions;
    private DataChunk patterns;

    private int tick;
    private int scroll;
    /** Enemies, boss parts and enemy shots, kept in drawLayer order. */
    private SceneObject[] objects = newPool(64);
    private int objectCount;
    private SceneObject[] shots = newPool(48);
    private int shotCount;
    private SceneObject[] items = newPool(16);
    private int itemCount;

    private Level plane;
    private Actor[] weapons;
    private int weaponCount;
    private int specials;
    private int fuel;
    private int planeX;
    private int planeY;
    private int keys;
    private boolean specialAsked;
    private int hitFlash;
    private int endTimer;
    private boolean handedBack;

    public SceneEngine(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Both ends are included.
     */
    public static final int random(int min, int max) {
        return min + randomizer.nextInt(max - min + 1);
    }

    public final void setViewSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
    }

    /**
     * Drops everything of the stage that was played; initStage must run before the next frame.
     */
    public final void reset() {
        this.objectCount = 0;
        this.shotCount = 0;
        this.itemCount = 0;
        this.keys = 0;
        this.specialAsked = false;
        this.endTimer = 0;
    }

    private static final SceneObject[] newPool(int size) {
        SceneObject[] pool = new SceneObject[size];
        for (int i = 0; i < size; i++) {
            pool[i] = new SceneObject();
        }
        return pool;
    }

    /**
     * Reads from data at offset, or from the stream where data is null.
     */
    private static final DataInputStream open(byte[] data, int offset, InputStream in) {
        return new DataInputStream(data != null ? new ByteArrayInputStream(data, offset, data.length - offset) : in);
    }

    /**
     * Maps: a count, then per map its rows, its columns and a renderer index per cell.
     */
    public final TileGrid[] loadTileGrids(byte[] data, int offset, InputStream in) {
        TileGrid[] result = null;
        try {
            DataInputStream input = open(data, offset, in);
            result = new TileGrid[input.readUnsignedByte()];
            for (int i = 0; i < result.length; i++) {
                TileGrid grid = new TileGrid();
                grid.rows = input.readUnsignedByte();
                grid.cols = input.readUnsignedByte();
                grid.cells = new int[grid.rows][grid.cols];
                for (int r = 0; r < grid.rows; r++) {
                    for (int c = 0; c < grid.cols; c++) {
                        grid.cells[r][c] = input.readUnsignedByte();
                    }
                }
                result[i] = grid;
            }
        } catch (IOException ignored) {
        }
        return result;
    }

    /**
     * Renderers: a count, then the image key of each. With loadNow the images are loaded here too.
     */
    public final void loadRenderers(Renderer[] renderers, byte[] data, int offset, InputStream in, boolean loadNow) {
        try {
            DataInputStream input = open(data, offset, in);
            int count = input.readUnsignedByte();
            for (int i = 0; i < count; i++) {
                renderers[i] = new Renderer();
                renderers[i].label = input.readUTF();
                if (loadNow) {
                    renderers[i].setImage(GameResources.instance.loadImage(renderers[i].label));
                }
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Movement patterns: a count, the length of each, then all their bytes. A pattern is a list of
     * (frames, motion) pairs; frames 0 keeps that motion for good, as does the end of the list.
     */
    public final void loadDataChunk(DataChunk chunk, byte[] data, int offset, InputStream in) {
        try {
            DataInputStream input = open(data, offset, in);
            chunk.size = input.readUnsignedByte();
            chunk.offsets = new int[chunk.size];
            chunk.lengths = new int[chunk.size];
            int total = 0;
            for (int i = 0; i < chunk.size; i++) {
                chunk.offsets[i] = total;
                chunk.lengths[i] = input.readUnsignedByte();
                total += chunk.lengths[i];
            }
            chunk.bytes = new byte[total];
            input.readFully(chunk.bytes);
        } catch (IOException ignored) {
        }
    }

    /**
     * Object definitions: a count, then each in the field order of the class comment.
     */
    public final void loadLevels(Level[] levels, byte[] data, int offset, InputStream in) {
        try {
            DataInputStream input = open(data, offset, in);
            int count = input.readUnsignedByte();
            for (int i = 0; i < count; i++) {
                Level level = new Level();
                level.rendererIndex = input.readUnsignedByte();
                level.kind = input.readUnsignedByte();
                level.drawLayer = input.readUnsignedByte();
                level.hitPoints = input.readUnsignedByte();
                level.points = input.readUnsignedShort();
                level.flashFrames = input.readUnsignedByte();
                level.shotIndex = input.readByte();
                level.fireInterval = input.readUnsignedByte();
                level.hitBoxes = new ActorGroup();
                level.hitBoxes.items[0] = readBounds(input);
                level.hitBoxes.count = 1;
                level.sprites = new Bounds[input.readUnsignedByte()];
                for (int j = 0; j < level.sprites.length; j++) {
                    level.sprites[j] = readBounds(input);
                }
                level.tiles = new Tile[input.readUnsignedByte()];
                for (int j = 0; j < level.tiles.length; j++) {
                    Tile tile = new Tile();
                    tile.dx = input.readByte();
                    tile.dy = input.readByte();
                    tile.firstFrame = input.readUnsignedByte();
                    tile.frameCount = input.readUnsignedByte();
                    level.tiles[j] = tile;
                }
                levels[i] = level;
            }
        } catch (IOException ignored) {
        }
    }

    private static final Bounds readBounds(DataInputStream input) throws IOException {
        Bounds bounds = new Bounds();
        bounds.x = input.readShort();
        bounds.y = input.readShort();
        bounds.width = input.readShort();
        bounds.height = input.readShort();
        return bounds;
    }

    /**
     * A stage script: its map, the count and indices of the renderers it loads, then the count of
     * its events and the events in the order they come; events holds the position of each event in
     * data.
     */
    public final void loadStage(SpriteFrame frame, byte[] data) {
        frame.data = data;
        frame.mapIndex = data[0] & 0xFF;
        frame.rendererIndices.tail = data[1] & 0xFF;
        int position = 2;
        for (int i = 0; i < frame.rendererIndices.tail; i++) {
            frame.rendererIndices.values[i] = data[position++] & 0xFF;
        }
        frame.eventCount = data[position++] & 0xFF;
        frame.events.tail = frame.eventCount;
        for (int i = 0; i < frame.eventCount; i++) {
            frame.events.values[i] = position;
            position += EVENT_SIZE;
        }
    }

    public final void setupStage(SpriteFrame stage, Renderer[] renderers, TileGrid[] grids, Level[] definitions, DataChunk patterns) {
        this.stage = stage;
        this.renderers = renderers;
        this.grids = grids;
        this.definitions = definitions;
        this.patterns = patterns;
    }

    public final void initStage() {
        this.reset();
        this.tick = 0;
        this.scroll = 0;
        this.stage.events.head = 0;
        this.handedBack = false;
        this.screen.onEvent(-5151);
    }

    /**
     * Each weapon Actor: posX/posY its offset from the plane, tile the shot's motion, fireEvent the
     * code for onEvent when it fires (-1: none), homing a shot that steers to the nearest enemy.
     */
    public final void setupPlayer(Level plane, Actor[] weapons, boolean solo, int count, int specials, int fuel, boolean reset) {
        this.plane = plane;
        this.weapons = weapons;
        this.weaponCount = count;
        this.specials = specials;
        this.fuel = fuel;
        if (reset) {
            this.planeX = (this.viewWidth - plane.sprites[0].width) / 2;
            this.planeY = this.viewHeight - plane.sprites[0].height - 8;
            this.hitFlash = 0;
        }
    }

    public final void onKeyPressed(int action) {
        if (action == Canvas.KEY_NUM7) {
            this.specialAsked = true;
        } else {
            this.keys |= 1 << action;
        }
    }

    public final void onKeyReleased(int action) {
        if (action == -100) {
            this.keys = 0;
        } else if (action != Canvas.KEY_NUM7) {
            this.keys &= ~(1 << action);
        }
    }

    public final int playerX() {
        return this.planeX + (this.plane.sprites[0].width >> 1);
    }

    public final int playerY() {
        return this.planeY + (this.plane.sprites[0].height >> 1);
    }

    /**
     * One frame of play.
     */
    public final void beginFrame() {
        this.tick++;
        this.scroll += SCROLL_SPEED;
        this.runEvents();
        if (this.fuel > 0) {
            this.movePlane();
            if (this.specialAsked) {
                this.useSpecial();
            }
            if (this.autoFire || (this.keys & FIRE) != 0) {
                this.fire();
            }
        }
        this.specialAsked = false;
        this.moveObjects();
        this.moveShots();
        this.moveItems();
        this.checkPlaneHits();
        if (this.endTimer > 0 && --this.endTimer == 0) {
            this.handedBack = true;
            if (this.fuel <= 0) {
                this.screen.checkRank();
            } else {
                this.screen.onEvent(58);
                this.screen.restartStage();
            }
        }
    }

    /**
     * Drops what died or left the view.
     */
    public final void endFrame() {
        this.objectCount = this.compact(this.objects, this.objectCount, 200);
        this.shotCount = this.compact(this.shots, this.shotCount, 0);
        this.itemCount = this.compact(this.items, this.itemCount, 0);
    }

    /**
     * Keeps the order of what stays. An object may be up to top pixels above the view.
     */
    private final int compact(SceneObject[] pool, int count, int top) {
        int kept = 0;
        for (int i = 0; i < count; i++) {
            SceneObject o = pool[i];
            Bounds size = o.level.sprites[0];
            if (o.alive && o.x + size.width > -40 && o.x < this.viewWidth + 40 && o.y + size.height > -top && o.y < this.viewHeight + 40) {
                pool[i] = pool[kept];
                pool[kept++] = o;
            }
        }
        return kept;
    }

    private final void runEvents() {
        IntList queue = this.stage.events;
        byte[] data = this.stage.data;
        while (queue.head < queue.tail) {
            int p = queue.values[queue.head];
            if (readShort(data, p) > this.tick) {
                return;
            }
            queue.head++;
            if (data[p + 2] == 1) {
                this.screen.spawnEffect(9, 0, 0);
            } else {
                this.spawn(this.definitions[data[p + 3] & 0xFF], readShort(data, p + 4), readShort(data, p + 6), data[p + 8] & 0xFF, data[p + 9]);
            }
        }
    }

    private static final int readShort(byte[] data, int p) {
        return (short) ((data[p] << 8) | (data[p + 1] & 0xFF));
    }

    /**
     * Puts a new object in its drawLayer's place; returns null when all slots are taken.
     */
    private final SceneObject spawn(Level level, int x, int y, int pattern, int drop) {
        int i = this.objectCount;
        if (i == this.objects.length) {
            return null;
        }
        SceneObject o = this.objects[i];
        for (; i > 0 && this.objects[i - 1].level.drawLayer > level.drawLayer; i--) {
            this.objects[i] = this.objects[i - 1];
        }
        this.objects[i] = o;
        this.objectCount++;
        this.place(o, level, x, y);
        o.hp = level.hitPoints;
        o.fireTimer = level.fireInterval;
        o.flash = 0;
        o.drop = drop;
        o.pattern = pattern;
        o.step = 0;
        this.nextStep(o);
        return o;
    }

    private final void place(SceneObject o, Level level, int x, int y) {
        o.level = level;
        o.x = x;
        o.y = y;
        o.anim = 0;
        o.alive = true;
        this.setMotion(o, level.tiles[0]);
    }

    private final void setMotion(SceneObject o, Tile tile) {
        o.tile = tile;
        o.vx = tile.dx;
        o.vy = tile.dy;
    }

    private final void nextStep(SceneObject o) {
        int p = o.step * 2;
        o.stepTimer = 0;
        if (p >= this.patterns.lengths[o.pattern]) {
            return;
        }
        p += this.patterns.offsets[o.pattern];
        o.stepTimer = this.patterns.bytes[p] & 0xFF;
        this.setMotion(o, o.level.tiles[this.patterns.bytes[p + 1]]);
        o.step++;
    }

    private final void movePlane() {
        Bounds size = this.plane.sprites[0];
        if ((this.keys & UP) != 0) {
            this.planeY -= PLANE_SPEED;
        }
        if ((this.keys & DOWN) != 0) {
            this.planeY += PLANE_SPEED;
        }
        if ((this.keys & LEFT) != 0) {
            this.planeX -= PLANE_SPEED;
        }
        if ((this.keys & RIGHT) != 0) {
            this.planeX += PLANE_SPEED;
        }
        this.planeX = Math.max(0, Math.min(this.viewWidth - size.width, this.planeX));
        this.planeY = Math.max(0, Math.min(this.viewHeight - size.height, this.planeY));
        if (this.hitFlash > 0) {
            this.hitFlash--;
        }
    }

    private final void fire() {
        for (int i = 0; i < this.weaponCount; i++) {
            Actor weapon = this.weapons[i];
            if (weapon.cooldown > 0) {
                weapon.cooldown--;
                continue;
            }
            weapon.cooldown = weapon.interval - 1;
            if (this.shotCount == this.shots.length) {
                continue;
            }
            SceneObject shot = this.shots[this.shotCount++];
            this.place(shot, weapon.level, this.planeX + weapon.posX, this.planeY + weapon.posY);
            this.setMotion(shot, weapon.tile);
            shot.hp = weapon.doubleDamage ? 2 : 1;
            shot.homing = weapon.homing;
            this.screen.addShots(1);
            if (weapon.fireEvent >= 0) {
                this.screen.onEvent(weapon.fireEvent);
            }
        }
    }

    /**
     * Clears the enemy shots and hits every other object in the view.
     */
    private final void useSpecial() {
        if (this.specials <= 0) {
            return;
        }
        this.specials--;
        this.screen.specialWeaponCount = this.specials;
        this.screen.spawnEffect(4, this.viewWidth >> 1, this.viewHeight >> 1);
        this.screen.onEvent(55);
        for (int i = 0; i < this.objectCount; i++) {
            SceneObject o = this.objects[i];
            if (!o.alive || o.y + o.level.sprites[0].height < 0) {
                continue;
            }
            if (o.level.kind == ENEMY_SHOT) {
                o.alive = false;
            } else {
                this.damage(o, SPECIAL_DAMAGE);
            }
        }
    }

    private final void moveObjects() {
        int count = this.objectCount;
        for (int i = 0; i < count; i++) {
            SceneObject o = this.objects[i];
            if (!o.alive) {
                continue;
            }
            if (o.stepTimer > 0 && --o.stepTimer == 0) {
                this.nextStep(o);
            }
            this.move(o);
            if (o.flash > 0) {
                o.flash--;
            }
            if (o.level.shotIndex >= 0 && this.fuel > 0 && o.y >= 0 && o.y < this.viewHeight * 2 / 3 && --o.fireTimer <= 0) {
                o.fireTimer = o.level.fireInterval;
                this.fireAt(o);
            }
        }
    }

    private final void move(SceneObject o) {
        o.x += o.vx;
        o.y += o.vy;
        o.anim++;
    }

    /**
     * An enemy shot from the object's centre, aimed at the plane at the speed of its first motion.
     */
    private final void fireAt(SceneObject o) {
        Level level = this.definitions[o.level.shotIndex];
        Bounds size = level.sprites[0];
        SceneObject shot = this.spawn(level, o.x + (o.level.sprites[0].width - size.width >> 1), o.y + (o.level.sprites[0].height - size.height >> 1), 0, 0);
        if (shot == null) {
            return;
        }
        int dx = this.playerX() - (shot.x + (size.width >> 1));
        int dy = this.playerY() - (shot.y + (size.height >> 1));
        int distance = Math.max(Math.abs(dx), Math.abs(dy));
        int speed = Math.max(Math.abs(shot.vx), Math.abs(shot.vy));
        if (distance > 0) {
            shot.vx = dx * speed / distance;
            shot.vy = dy * speed / distance;
        }
    }

    private final void moveShots() {
        for (int i = 0; i < this.shotCount; i++) {
            SceneObject shot = this.shots[i];
            if (!shot.alive) {
                continue;
            }
            if (shot.homing) {
                this.steer(shot);
            }
            this.move(shot);
            // the topmost object is hit first
            for (int j = this.objectCount - 1; j >= 0; j--) {
                SceneObject o = this.objects[j];
                if (!o.alive || o.level.kind == ENEMY_SHOT || !overlaps(shot, o)) {
                    continue;
                }
                shot.alive = false;
                this.screen.addHits(1);
                this.screen.spawnEffect(o.level.hitPoints > 0 ? 0 : 20, shot.x + (shot.level.sprites[0].width >> 1), shot.y);
                this.damage(o, shot.hp);
                break;
            }
        }
    }

    /**
     * Turns the shot's sideways motion toward the nearest object that can be destroyed.
     */
    private final void steer(SceneObject shot) {
        int best = Integer.MAX_VALUE;
        int centre = shot.x + (shot.level.sprites[0].width >> 1);
        for (int j = 0; j < this.objectCount; j++) {
            SceneObject o = this.objects[j];
            int dx = o.x + (o.level.sprites[0].width >> 1) - centre;
            if (o.alive && o.level.hitPoints > 0 && o.level.kind != ENEMY_SHOT && o.y >= 0 && o.y < shot.y && Math.abs(dx) < Math.abs(best)) {
                best = dx;
            }
        }
        shot.vx = best == Integer.MAX_VALUE ? 0 : Math.max(-3, Math.min(3, best));
    }

    private final void damage(SceneObject o, int amount) {
        if (o.level.hitPoints == 0) {
            return;
        }
        o.hp -= amount;
        if (o.hp > 0) {
            o.flash = o.level.flashFrames;
            return;
        }
        o.alive = false;
        Bounds size = o.level.sprites[0];
        int x = o.x + (size.width >> 1);
        int y = o.y + (size.height >> 1);
        this.screen.addScore(o.level.points);
        if (size.width < 24) {
            this.screen.spawnEffect(1, x, y);
            this.screen.onEvent(50);
        } else if (size.width < 48) {
            this.screen.spawnEffect(2, x, y);
            this.screen.onEvent(53);
        } else {
            this.screen.spawnEffect(3, x, y);
            this.screen.onEvent(54);
        }
        if (o.drop > 0 && this.itemCount < this.items.length) {
            Bounds item = this.definitions[ITEM].sprites[0];
            SceneObject dropped = this.items[this.itemCount++];
            this.place(dropped, this.definitions[ITEM], x - (item.width >> 1), y - (item.height >> 1));
            dropped.drop = o.drop;
        }
        if (o.level.kind == BOSS && !this.bossAlive()) {
            // the boss is down once all its parts that can be destroyed are
            for (int i = 0; i < this.objectCount; i++) {
                if (this.objects[i].level.kind == BOSS) {
                    this.objects[i].alive = false;
                }
            }
            this.screen.spawnEffect(5, x, y);
            this.screen.onEvent(54);
            this.endTimer = END_DELAY;
        }
    }

    private final boolean bossAlive() {
        for (int i = 0; i < this.objectCount; i++) {
            SceneObject o = this.objects[i];
            if (o.alive && o.level.kind == BOSS && o.level.hitPoints > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Items sink with the map; the plane picks them up: a medal counts, a fuel can refuels.
     */
    private final void moveItems() {
        for (int i = 0; i < this.itemCount; i++) {
            SceneObject item = this.items[i];
            item.y += ITEM_SPEED;
            item.anim++;
            if (!item.alive || this.fuel <= 0 || !overlaps(item, this.plane, this.planeX, this.planeY)) {
                continue;
            }
            item.alive = false;
            this.screen.onEvent(51);
            if (item.drop == 1) {
                this.screen.addMedals(1);
            } else {
                this.fuel = Math.min(100, this.fuel + CAN_FUEL);
                this.screen.setFuel(this.fuel);
            }
        }
    }

    /**
     * Enemy shots and air enemies that touch the plane cost fuel; none while the plane still
     * shows its last hit, or once the stage is ending.
     */
    private final void checkPlaneHits() {
        for (int i = 0; i < this.objectCount && this.fuel > 0 && this.hitFlash == 0 && this.endTimer == 0; i++) {
            SceneObject o = this.objects[i];
            int kind = o.level.kind;
            if (!o.alive || (kind != AIR && kind != ENEMY_SHOT) || !overlaps(o, this.plane, this.planeX, this.planeY)) {
                continue;
            }
            if (kind == ENEMY_SHOT) {
                o.alive = false;
                this.hurt(HIT_FUEL);
            } else {
                this.damage(o, o.hp);
                this.hurt(CRASH_FUEL);
            }
        }
    }

    private final void hurt(int amount) {
        this.hitFlash = this.plane.flashFrames;
        this.screen.onEvent(52);
        if (this.invincible) {
            return;
        }
        this.fuel = Math.max(0, this.fuel - amount);
        this.screen.setFuel(this.fuel);
        if (this.fuel == 0) {
            this.screen.onEvent(31);
            this.screen.onEvent(57);
            this.screen.spawnEffect(3, this.playerX(), this.playerY());
            this.endTimer = END_DELAY;
        }
    }

    private static final boolean overlaps(SceneObject a, SceneObject b) {
        return overlaps(a, b.level, b.x, b.y);
    }

    private static final boolean overlaps(SceneObject a, Level level, int x, int y) {
        Bounds p = a.level.hitBoxes.items[0];
        Bounds q = level.hitBoxes.items[0];
        return a.x + p.x < x + q.x + q.width && x + q.x < a.x + p.x + p.width && a.y + p.y < y + q.y + q.height && y + q.y < a.y + p.y + p.height;
    }

    /**
     * The stage's map, one row of cells of tileSize after another, scrolling down and wrapping.
     */
    public final void drawBackground(Graphics g) {
        TileGrid grid = this.grids[this.stage.mapIndex];
        int size = GameResources.tileSize;
        int offset = this.scroll % size - size;
        int top = this.scroll / size;
        for (int i = 0; i * size + offset < this.viewHeight; i++) {
            int[] cells = grid.cells[((i - 1 - top) % grid.rows + grid.rows) % grid.rows];
            for (int c = 0; c < cells.length; c++) {
                this.renderers[cells[c]].drawImage(g, c * size, i * size + offset);
            }
        }
    }

    /**
     * Draws objects in drawLayer order from start while their drawLayer is below limit; returns where it
     * stopped.
     */
    public final int drawObjects(Graphics g, int start, int limit) {
        int i = start;
        for (; i < this.objectCount && this.objects[i].level.drawLayer < limit; i++) {
            SceneObject o = this.objects[i];
            if (!o.alive) {
                continue;
            }
            if (o.flash > 0) {
                this.renderers[o.level.rendererIndex].drawSubImage(g, o.x, o.y);
            } else {
                this.draw(g, o);
            }
        }
        return i;
    }

    private final void draw(Graphics g, SceneObject o) {
        this.renderers[o.level.rendererIndex].drawImageClipped(g, o.x, o.y, o.level.sprites[o.tile.firstFrame + o.anim % o.tile.frameCount]);
    }

    /**
     * Draws the plane's shots; false once the stage has been handed back to the screen.
     */
    public final boolean drawScene(Graphics g) {
        if (this.handedBack) {
            return false;
        }
        for (int i = 0; i < this.shotCount; i++) {
            if (this.shots[i].alive) {
                this.draw(g, this.shots[i]);
            }
        }
        return true;
    }

    /**
     * Frame 0 banks left, 1 right, 2 flies level; after a hit the "op-" image shows instead.
     */
    public final void drawPlayer(Graphics g) {
        if (this.fuel <= 0) {
            return;
        }
        Renderer renderer = this.renderers[this.plane.rendererIndex];
        if (this.hitFlash > 0) {
            renderer.drawSubImage(g, this.planeX, this.planeY);
        } else {
            int frame = (this.keys & LEFT) != 0 ? 0 : (this.keys & RIGHT) != 0 ? 1 : 2;
            renderer.drawImageClipped(g, this.planeX, this.planeY, this.plane.sprites[frame]);
        }
    }

    public final void drawItems(Graphics g, Level template) {
        for (int i = 0; i < this.itemCount; i++) {
            SceneObject item = this.items[i];
            if (item.alive) {
                this.renderers[template.rendererIndex].drawImageClipped(g, item.x, item.y, template.sprites[(item.drop - 1) * 2 + (item.anim >> 1 & 1)]);
            }
        }
    }

    /**
     * An enemy, boss part, enemy shot, shot of the plane or item in play.
     */
    private static final class SceneObject {
        public Level level;
        public Tile tile;
        public int x;
        public int y;
        public int vx;
        public int vy;
        /** Hit points; for a shot of the plane, its damage. */
        public int hp;
        public int anim;
        public int pattern;
        public int step;
        public int stepTimer;
        public int fireTimer;
        public int flash;
        /** 0 none, 1 a medal, 2 a fuel can; for an item, what it is. */
        public int drop;
        public boolean homing;
        public boolean alive;
    }
}
