/*
 * Runs a MIDP shoot-'em-up screen. A single worker thread in run draws each frame into an
 * off-screen image, which paint copies out. An integer screenState is read by that loop and
 * rewritten by the key handlers, so every screen (title, menus, stage intro, play, result, save,
 * upgrade shop, credits, name entry) is one value of it. runLoading builds a SceneEngine from
 * script resources, and startStage loads one stage script into it and builds the player's weapons
 * through buildWeapons. State 10 is a deferred reset: run calls resetStage and then jumps to
 * afterScreen, which is how restartStage, checkRank and the pause menu leave play. Settings, eight
 * high-score rows and a 12-byte progress block persist in one record store record.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import galdalio.galdalio.GaldaLio;

public final class GameScreen extends BaseCanvas
  implements Runnable
{
  /**
   * Loads images by short name through loadImage; every image the screens draw comes through it.
   */
  private GameResources imageLoader;
  private GaldaLio midlet;
  /**
   * Target length of one frame in milliseconds, used by the pacing code at the end of the loop in
   * run.
   */
  private int frameDelay = 100;
  /**
   * Current screen. run picks the draw routine from it each frame, and keyPressed switches on it.
   * -1 (set while startStage loads) matches no draw routine and no key case, so nothing reacts
   * until loading ends.
   */
  public int screenState = -1;
  /**
   * Screen to go to after the reset state 10 and after the settings screen (14). Settings reads it
   * to tell whether it was opened from the main menu (11) or from the pause menu (21).
   */
  public int afterScreen = -1;

  /**
   * Every routine in this class draws into this 240x320 image, always clipped to a 176x208 area;
   * paint copies the whole image to the display.
   */
  public Image backBuffer;

  public Graphics backGraphics;
  private int stageNumber;
  private int score;
  /**
   * Index 0 is the main gun (1 to 4) and indexes 1 and 2 are the side weapons (0 to 3).
   * buildWeapons turns these levels into actors, and the upgrade shop raises them up to
   * maxWeaponLevels.
   */
  private int[] weaponLevels = { 1, 0, 0 };
  private static final int[] maxWeaponLevels = { 4, 3, 3 };
  /**
   * Special weapon stock: the shop raises it while below 4, and it is handed to the engine by
   * buildWeapons.
   */
  public int specialWeaponCount = 1;
  /**
   * Medals are spent in the upgrade shop (state 41) and shown on the HUD; the save block stores
   * them in one byte.
   */
  private int medalCount = 0;
  /**
   * Kills counted for the current stage only; startStage zeroes it, and the result screen pays 100
   * points for each.
   */
  private int stageMedalCount = 0;
  /**
   * Fuel in percent. Every place that raises it caps it at 100, and the HUD gauge is 100 pixels
   * tall, so one unit is one pixel.
   */
  private int fuel;
  /**
   * Selects the player craft: true uses scriptObjects[0] and the first weapon layout in
   * buildWeapons, false uses scriptObjects[9] and the second.
   */
  private boolean soloPlane = true;

  /**
   * Weapon actors filled in order by buildWeapons. The largest layout uses all 13 slots: 5 main, 6
   * side and 2 extra actors.
   */
  public Actor[] effects = new Actor[13];
  /**
   * shotCount and hitCount are fed by addShots and addHits during play and reset by startStage.
   * The result screen turns them into a hit percentage.
   */
  private int shotCount;
  private int hitCount;
  /**
   * True until the first stage clear has passed the save prompt. That pass shows the result screen
   * type 2 once before the shop.
   */
  private boolean firstRun = true;

  /**
   * Last stage before the ending. The constructor may lower it to 3; a stage number above it in
   * the ranking shows the cleared label instead of a stage.
   */
  private static int maxStage = 5;

  /**
   * hiScores, hiNames and hiStages form eight parallel ranking rows, kept in descending score
   * order by the insertion in keyPressed case 18.
   */
  private int[] hiScores = new int[8];
  private char[][] hiNames = new char[8][3];
  private int[] hiStages = new int[8];
  // saved progress: stage, weapon levels, fuel, specials, plane, medals, score (4 bytes)
  private byte[] saveData = new byte[12];

  /**
   * Full-screen picture drawn by drawTitle, which is also the backdrop behind the main menu.
   */
  public Image openingImage = null;
  public Image font1Image;
  public Image font2Image;
  public Image fontExImage;
  public Image tileImage;
  public Image pressImage;
  public Image gauzeImage;
  public Image arImage;
  public Image iconImage;
  public Image ie2Image;
  public Image initImage;
  public Image btnImage;
  public Image bsImage;
  public Image xImage;
  public Image warningImage;
  public Image ieImage;
  public Image ibImage;
  /**
   * setFuel sets this to 3 and drawGame counts it down. On odd values (3 and 1) the fuel bar is
   * painted solid, which gives a two-blink flash.
   */
  public int flashTimer;
  /**
   * Cycles 0 to 5 while fuel is below 25; phases 0 to 2 and 3 to 5 give the empty part of the
   * gauge two different colours.
   */
  public int blinkPhase;
  public Image endingImage;
  /**
   * Persisted auto-fire setting; buildWeapons and the settings screen copy it into
   * engine.autoFire.
   */
  public boolean autoFire;
  /**
   * Blink counter shared by several screens. Each screen applies its own modulus (3 or 6) and
   * shows its cursor or prompt for the lower part of the cycle.
   */
  public int menuTick;
  /**
   * Set to 1 by onEvent and counted down in drawGame; -1 after resetStage.
   */
  public int[] markerTimers = new int[4];

  /**
   * Fixed pool of short-lived effects. spawnEffect takes the first inactive slot, and drawGame
   * animates them and frees them after their last frame.
   */
  public EffectSlot[] effectPool = new EffectSlot[30];

  /**
   * Holds x, y and a step; step -1 is idle, and spawnEffect type 4 sets it to 0. updateEffects
   * plays steps 0 and 1 on two frames and then returns it to -1.
   */
  public int[] burstPoint = new int[3];

  /**
   * Same layout as burstPoint but started by spawnEffect type 5; updateEffects plays steps 0 to 7,
   * one per frame, and then sets -1.
   */
  public int[] flashPoint = new int[3];
  /**
   * Frame of the warning banner: -1 hides it, and spawnEffect type 9 sets 0. drawGame shows frames
   * 0 to 21 and then returns it to -1.
   */
  public int bannerState;
  /**
   * scriptObjects[4] to [7], set in runLoading; spawnEffect uses the effect type as the index.
   */
  public Level[] effectDefs = new Level[4];

  /**
   * scriptObjects[8]. Its sprite frames 0 and 2 serve as icons on the help, result, shop and name
   * screens.
   */
  public Level itemTemplate;
  /**
   * Number of active effectPool slots. drawGame uses it to stop scanning the pool once every
   * active slot has been drawn.
   */
  private int activeEffects;
  public String stageTitle;
  /**
   * The stage intro draws bossPartCount entries of bossParts, each at its bossPositions offset
   * plus 44 in y. bossOrder lists which parts blink, and in what order.
   */
  public Level[] bossParts = new Level[4];

  public int bossPartCount;
  public int[][] bossPositions;
  public int[] bossOrder;
  private SceneEngine engine;
  public Image popupImage;
  /**
   * Static image drawn over the back buffer by paint, so it sits above every screen; it stays null
   * unless runLoading loaded it.
   */
  public static Image backgroundImage;
  /**
   * saveBytes through saveWriter are only used inside loadSave and writeSave, which set them to
   * null again when done.
   */
  public byte[] saveBytes;
  public RecordStore saveStore;
  private ByteArrayInputStream saveInput;
  private DataInputStream saveReader;
  private ByteArrayOutputStream saveBuffer;
  private DataOutputStream saveWriter;
  /**
   * The loading bar fills loadProgress * 150 / loadTotal pixels; drawLoadingBar adds one to
   * loadProgress before each draw.
   */
  public int loadTotal;
  public int loadProgress;
  /**
   * Animation frame 0 to 3 of the menu arrows, advanced by every drawArrows call.
   */
  public int animFrame = 0;

  // x offsets of the glyphs (A-Z, then 0-9) in the big font strip
  private static final int[] glyphWidthsBig = { 0, 11, 20, 29, 38, 46, 54, 63, 72, 77, 86, 96, 104, 118, 128, 137, 146, 155, 165, 174, 183, 193, 203, 218, 229, 240, 249, 259, 265, 274, 283, 294, 303, 312, 321, 330, 339 };

  // x offsets of the glyphs (A-Z, then 0-9) in the small font strip
  private static final int[] glyphWidthsSmall = { 0, 8, 16, 24, 32, 40, 48, 56, 64, 70, 78, 86, 94, 102, 110, 118, 126, 134, 142, 150, 158, 166, 174, 183, 191, 199, 207, 215, 221, 229, 237, 245, 253, 261, 269, 277, 285 };

  // x offsets of the symbol glyphs in the extra font strip
  private static final int[] symbolOffsets = { 0, 6, 14, 22, 25, 28, 36, 40, 51, 61 };

  /**
   * Highlighted row 0 to 8 of the state 1500 editor, where keyPressed changes one value per row.
   */
  public int menuIndex = 0;

  /**
   * Counts 0 to 9 on the title screen; the prompt shows on counts 5 to 9, so it blinks every five
   * frames.
   */
  public int pressKeyBlink = 0;

  public int pauseIndex = 0;

  /**
   * Selected main menu item, 0 to 6, indexing GameResources.menuItems. Both keyPressed and
   * drawMainMenu wrap it around 7 items.
   */
  public int mainIndex = 0;

  /**
   * Ranking row to highlight or to fill in on name entry; -1 highlights none.
   */
  public int rankIndex = 0;

  /**
   * Row colours of the plane select screen, indexed 0 for soloPlane and 1 for the other craft.
   */
  public static final int[] planeColors = { 10690304, 23715 };

  /**
   * slideSteps and slideOffsets are indexed by slideTimer (0 to 4) to place the two sliding name
   * bars on the plane select screen.
   */
  public static final int[] slideSteps = { 0, 1, 2, 4, 7 };

  public static final int[] slideOffsets = { 0, 1, 3, 6, 10 };

  /**
   * Help page, 0 or 1; static, so it is shared between instances, and the main menu resets it to 0
   * on entry.
   */
  private static int helpPage = 0;

  /**
   * Letters available for high-score names; 45 entries, which the up and down keys of name entry
   * cycle through with wrap-around.
   */
  private static final char[] charset = { 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', ' ', '?', '-', ',', '.', '%', '!', '*', '#' };

  /**
   * Index into charset for each name letter; only entries 0 to 2 are read or written.
   */
  public int[] nameChars = new int[charset.length];
  private int aboutPage = 0;

  /**
   * autoFireOn, soundOn and settingsConfirm are working copies for the settings screen. They are
   * filled from the real settings on entry and copied back only when confirm is chosen.
   */
  public boolean autoFireOn = false;
  public boolean soundOn = false;

  public boolean settingsConfirm;

  /**
   * Set to 5 when the selected plane changes and counted down once per frame by drawPlaneSelect;
   * further direction keys are ignored while it is above 0.
   */
  public int slideTimer = 0;
  /**
   * Frames the no-save message stays up; set to 20 by the main menu.
   */
  public int noDataTimer;
  /**
   * 0 selects yes and 1 selects no on the load prompt (state 12).
   */
  public int loadChoice;
  /**
   * Settings row: 0 auto fire, 1 sound, 2 the confirm/cancel pair. Row 1 is skipped by the keys
   * when sound is not available.
   */
  public int settingsIndex = 0;

  public boolean slideDone = false;

  /**
   * Drives the count-up of drawStageResult, with bonusShown holding the part of the bonus already
   * moved into the total.
   */
  public int bonusDelay = 0;

  public int bonusShown = 0;
  /**
   * True when yes is chosen on the save prompt; keyPressed case 31 sets it before showing that
   * screen.
   */
  public boolean saveConfirmed;

  /**
   * Frames the saved message stays before drawSaved moves on; set to 20 by the save prompt.
   */
  public int savedTimer;
  /**
   * Selected shop row: 0 to 2 weapons, 3 fuel, 4 special weapons.
   */
  public int upgradeIndex = 0;

  /**
   * Set to 3 after a purchase and counted down by drawUpgrade. The selected row is filled on odd
   * values, so it flashes twice.
   */
  public int upgradeFlash = 0;

  /**
   * Snapshot of weapon levels, fuel, specials and medals taken before the shop opens. The reset
   * choice of the next-stage prompt restores it, undoing every purchase.
   */
  public int[] statsBackup = new int[6];

  /**
   * Choice on the next-stage prompt: 0 play on, 1 back to the shop, 2 undo purchases.
   */
  public int confirmIndex = 0;

  /**
   * Countdown for state 43; drawUpgradeResult moves to the shop once it drops below 0.
   */
  public int screenTimer = 0;

  /**
   * Message shown in state 43: 0 stage cleared, 1 not enough medals, 2 the first-time shop hint.
   */
  public int resultType = 0;

  /**
   * Name entry cursor, 0 to 2 on the letters and 3 on the end button; left and right wrap through
   * all four.
   */
  public int nameCursor = 0;

  /**
   * Holds the currently loaded stage. clearSprites empties it, and startStage reads its
   * rendererIndices to know which sprite images to load.
   */
  public SpriteFrame stageData;

  /**
   * spriteTypes, scriptObjects, patternTable and layers are built once by loadScriptData and
   * passed to the engine for every stage.
   */
  public Renderer[] spriteTypes;

  public Level[] scriptObjects;

  public DataChunk patternTable;

  public TileGrid[] layers;

  /**
   * Frames since the stage intro began; drawIntro times each element from it.
   */
  public int introFrame = 0;
  /**
   * Static flag so the about screen plays its sound only on its first showing.
   */
  public static boolean hintShown = false;
  /**
   * Frames of credit scroll; the ending stops drawing after 391, and keys add 10 to skip ahead.
   */
  private int creditsScroll = 0;
  /**
   * Set by onEvent 31 and cleared by startStage; while it is set, the game over text is drawn and
   * the pause key is ignored.
   */
  private boolean gameOverShown = false;

  public GameScreen(GaldaLio midlet)
  {
    // Only reached for defaultLevel 0 with the flag set. maxStage is static, so the lowered limit
    // applies to every later stage check.
    if ((GameResources.defaultLevel == 0) && (GameResources.flagUnused)) {
      maxStage = 3;
    }
    this.imageLoader = new GameResources();
    // The back buffer is larger than the 176x208 drawing area; runLoading translates its graphics
    // so that area sits in the middle.
    this.backBuffer = Image.createImage(240, 320);
    this.backGraphics = this.backBuffer.getGraphics();
    this.midlet = midlet;
  }

  /**
   * The frame image is drawn over the finished back buffer every time, after the play area, once
   * runLoading has loaded it.
   */
  public final void paint(Graphics g)
  {
    // Both images are drawn at the origin, so the full 240x320 buffer lands on the display and the
    // overlay covers it.
    g.drawImage(this.backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    if (backgroundImage != null) {
      g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
    }
  }

  /**
   * Used after each large load or save step: it asks for garbage collection and waits 30 ms. An
   * interrupt only shortens the wait.
   */
  private final void pauseBriefly()
  {
    System.gc();
    try
    {
      Thread.sleep(30L);
    }
    catch (Exception ignored)
    {
    }
  }

  /**
   * Called when the canvas is hidden. soundBlocked makes run show the press-a-key screen instead
   * of advancing, until keyPressed clears it.
   */
  public final void hideNotify()
  {
    GameResources.stopSound();
    GameResources.soundBlocked = true;
  }

  /**
   * Starts the single thread that runs the whole game loop in run.
   */
  public final void start()
  {
    new Thread(this).start();
  }

  /**
   * Shows two logo images centred in the 176x208 area for one second each. Any failure to load or
   * sleep ends it early without an error.
   */
  public final void showLogo()
  {
    try
    {
      this.popupImage = Image.createImage("/l/0.png");
      this.backGraphics.setColor(0);
      this.backGraphics.setClip(0, 0, 176, 208);
      this.backGraphics.fillRect(0, 0, 176, 208);
      this.backGraphics.drawImage(this.popupImage, 88, 104, Graphics.VCENTER | Graphics.HCENTER);
      repaint();
      serviceRepaints();
      Thread.sleep(1000L);
      this.popupImage = null;
      this.popupImage = Image.createImage("/l/1.png");
      this.backGraphics.setColor(0);
      this.backGraphics.setClip(0, 0, 176, 208);
      this.backGraphics.fillRect(0, 0, 176, 208);
      this.backGraphics.drawImage(this.popupImage, 88, 104, Graphics.VCENTER | Graphics.HCENTER);
      repaint();
      serviceRepaints();
      Thread.sleep(1000L);
    }
    catch (InterruptedException ignored)
    {
    }
    catch (IOException ignored)
    {
    }
  }

  /**
   * One-time setup; run calls it only when defaultLevel is 1. The order matters: the engine must
   * exist before loadScriptData, the pool before resetStats, and the script objects before
   * effectDefs and itemTemplate.
   */
  public final void runLoading()
  {
    Image openImage = this.imageLoader.loadImage("open");
    try
    {
      backgroundImage = Image.createImage("/res/img/bj_all.png");
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    // The translation stays on backGraphics for all later drawing. Every 176x208 coordinate is
    // shifted by (32, 56), which centres it in the 240x320 buffer: (240 - 176) / 2 = 32 and (320 -
    // 208) / 2 = 56.
    this.backGraphics.translate(32, 56);
    this.backGraphics.drawImage(openImage, 0, 0, Graphics.TOP | Graphics.LEFT);
    this.autoFire = true;
    GameResources.soundOn = true;
    this.loadTotal = 15;
    this.loadProgress = 0;
    drawLoadingBar();
    this.popupImage = null;
    System.gc();
    prepareSounds();
    loadFonts();
    loadImages();
    loadHudImages();
    this.loadProgress = 12;
    drawLoadingBar();
    this.engine = new SceneEngine(this);
    this.engine.setViewSize(176, 208);
    int i;
    // The pool must be filled before resetStats, because resetStage clears the active flag of
    // every slot.
    for (i = 0; i < 30; i++) {
      this.effectPool[i] = new EffectSlot();
    }
    for (i = 0; i < 13; i++) {
      this.effects[i] = new Actor();
    }
    loadScriptData();
    // Only the first ten script objects get their images here. clearSprites keeps exactly these
    // renderers between stages, so they are never loaded again. Objects with flashFrames also need
    // an image with the "op-" prefix as their sub-image.
    for (i = 0; i < 10; i++)
    {
      this.spriteTypes[this.scriptObjects[i].rendererIndex].setImage(this.imageLoader.loadImage(this.spriteTypes[this.scriptObjects[i].rendererIndex].label));
      if (this.scriptObjects[i].flashFrames > 0) {
        this.spriteTypes[this.scriptObjects[i].rendererIndex].setSubImage(this.imageLoader.loadImage(new StringBuffer("op-").append(this.spriteTypes[this.scriptObjects[i].rendererIndex].label).toString()));
      }
    }
    // Effect types 0 to 3 of spawnEffect map to scriptObjects 4 to 7.
    for (i = 0; i < 4; i++) {
      this.effectDefs[i] = this.scriptObjects[(i + 4)];
    }
    this.itemTemplate = this.scriptObjects[8];

    pauseBriefly();
    // Needs stageData from loadScriptData, because resetStage ends in clearSprites.
    resetStats();
    loadSave();
    this.loadProgress = 14;
    drawLoadingBar();
  }

  /**
   * Fills the ranking with eight fixed rows in descending score order and zeroes the progress
   * block. With saveData[0] at 0, the main menu treats the load choice as "no data".
   */
  private final void resetSaveDefaults()
  {
    this.autoFire = true;
    GameResources.soundOn = true;
    this.hiScores[0] = 2500;
    this.hiNames[0][0] = 'T';
    this.hiNames[0][1] = 'O';
    this.hiNames[0][2] = 'P';
    this.hiStages[0] = 3;
    this.hiScores[1] = 1500;
    this.hiNames[1][0] = 'G';
    this.hiNames[1][1] = 'U';
    this.hiNames[1][2] = 'N';
    this.hiStages[1] = 3;
    this.hiScores[2] = 1500;
    this.hiNames[2][0] = 'M';
    this.hiNames[2][1] = 'A';
    this.hiNames[2][2] = 'V';
    this.hiStages[2] = 3;
    this.hiScores[3] = 1000;
    this.hiNames[3][0] = 'I';
    this.hiNames[3][1] = 'C';
    this.hiNames[3][2] = 'E';
    this.hiStages[3] = 2;
    this.hiScores[4] = 800;
    this.hiNames[4][0] = 'V';
    this.hiNames[4][1] = 'I';
    this.hiNames[4][2] = 'P';
    this.hiStages[4] = 2;
    this.hiScores[5] = 600;
    this.hiNames[5][0] = 'B';
    this.hiNames[5][1] = 'R';
    this.hiNames[5][2] = 'D';
    this.hiStages[5] = 2;
    this.hiScores[6] = 400;
    this.hiNames[6][0] = 'G';
    this.hiNames[6][1] = 'U';
    this.hiNames[6][2] = 'Z';
    this.hiStages[6] = 2;
    this.hiScores[7] = 200;
    this.hiNames[7][0] = 'C';
    this.hiNames[7][1] = 'H';
    this.hiNames[7][2] = 'R';
    this.hiStages[7] = 2;
    // All 12 bytes are zeroed, including the four score bytes.
    for (int i = 0; i < 12; i++) {
      this.saveData[i] = 0;
    }
  }

  /**
   * Reads the newest record, whose layout must match writeSave byte for byte: two booleans, then
   * eight rows of int score, int stage and three chars, then 12 progress bytes. That is 2 + 8 * 14
   * + 12 = 126 bytes. Any failure, such as a missing store (openRecordStore is asked not to create
   * one) or a short record, resets to defaults and writes them back.
   */
  private final void loadSave()
  {
    try
    {
      this.saveStore = RecordStore.openRecordStore("tg2_saved", false);
      // writeSave deletes and recreates the store before adding, so the newest record ID is the
      // one just below getNextRecordID.
      this.saveBytes = this.saveStore.getRecord(this.saveStore.getNextRecordID() - 1);
      this.saveInput = new ByteArrayInputStream(this.saveBytes);
      this.saveReader = new DataInputStream(this.saveInput);
      this.autoFire = this.saveReader.readBoolean();
      GameResources.soundOn = this.saveReader.readBoolean();
      for (int i = 0; i < 8; i++)
      {
        this.hiScores[i] = this.saveReader.readInt();
        this.hiStages[i] = this.saveReader.readInt();
        this.hiNames[i][0] = this.saveReader.readChar();
        this.hiNames[i][1] = this.saveReader.readChar();
        this.hiNames[i][2] = this.saveReader.readChar();
      }
      this.saveReader.read(this.saveData);
    }
    catch (Exception ignored)
    {
      resetSaveDefaults();
      writeSave();
    }
    finally
    {
      try
      {
        // The store and streams are closed whether or not reading succeeded; the fields are then
        // cleared so no stream outlives the call.
        if (this.saveStore != null) {
          this.saveStore.closeRecordStore();
        }
        if (this.saveInput != null) {
          this.saveInput.close();
        }
        if (this.saveReader != null) {
          this.saveReader.close();
        }
      }
      catch (Exception ignored)
      {
      }
      this.saveBytes = null;
      this.saveStore = null;
      this.saveInput = null;
      this.saveReader = null;

      pauseBriefly();
    }
  }

  /**
   * Replaces the whole store with one record in the layout loadSave reads. Deleting first keeps
   * the store to a single record; a failed delete, as when no store exists yet, is ignored. Any
   * failure while writing is also ignored.
   */
  private final void writeSave()
  {
    try
    {
      RecordStore.deleteRecordStore("tg2_saved");
    }
    catch (Exception ignored)
    {
    }
    try
    {
      this.saveBuffer = new ByteArrayOutputStream();
      this.saveWriter = new DataOutputStream(this.saveBuffer);
      this.saveWriter.writeBoolean(this.autoFire);
      this.saveWriter.writeBoolean(GameResources.soundOn);
      for (int i = 0; i < 8; i++)
      {
        this.saveWriter.writeInt(this.hiScores[i]);
        this.saveWriter.writeInt(this.hiStages[i]);
        this.saveWriter.writeChar(this.hiNames[i][0]);
        this.saveWriter.writeChar(this.hiNames[i][1]);
        this.saveWriter.writeChar(this.hiNames[i][2]);
      }
      // The 12 progress bytes go last, matching the read(saveData) at the end of loadSave.
      this.saveWriter.write(this.saveData);
      this.saveBytes = this.saveBuffer.toByteArray();
      this.saveStore = RecordStore.openRecordStore("tg2_saved", true);
      this.saveStore.addRecord(this.saveBytes, 0, this.saveBytes.length);
    }
    catch (Exception ignored)
    {
    }
    finally
    {
      try
      {
        if (this.saveStore != null) {
          this.saveStore.closeRecordStore();
        }
        if (this.saveBuffer != null) {
          this.saveBuffer.close();
        }
        if (this.saveWriter != null) {
          this.saveWriter.close();
        }
      }
      catch (Exception ignored)
      {
      }
      this.saveBytes = null;
      this.saveStore = null;
      this.saveBuffer = null;
      this.saveWriter = null;
    }
    pauseBriefly();
  }

  /**
   * Copies a class-path resource into a byte array one byte at a time; returns null when the
   * resource is missing or unreadable. A failure inside close is caught and ignored.
   */
  private final byte[] readResource(String name)
  {
    ByteArrayOutputStream output = null;
    InputStream input = null;
    byte[] bytes;
    try
    {
      input = getClass().getResourceAsStream(name);
      output = new ByteArrayOutputStream();
      for (int j = input.read(); j >= 0; j = input.read()) {
        output.write(j);
      }
      bytes = output.toByteArray();
    }
    catch (Exception ignored)
    {
      bytes = null;
    }
    finally
    {
      try
      {
        input.close();
        output.close();
      }
      catch (Exception ignored)
      {
      }
    }
    pauseBriefly();
    return bytes;
  }

  /**
   * Advances progress by one and redraws the bar. For example, with loadTotal 15 and loadProgress
   * 9 before the call, it fills 10 * 150 / 15 = 100 pixels. It flushes to the screen at once, so
   * loading steps show while the loop is not running.
   */
  public final void drawLoadingBar()
  {
    this.loadProgress += 1;
    this.backGraphics.setClip(0, 0, 176, 208);
    this.backGraphics.setColor(16777215);
    this.backGraphics.drawRect(13, 160, 153, GameResources.tileSize);
    this.backGraphics.setColor(0);
    this.backGraphics.drawRect(14, 161, 151, GameResources.tileSize - 2);
    this.backGraphics.setColor(65280);
    this.backGraphics.fillRect(15, 162, this.loadProgress * 150 / this.loadTotal, GameResources.tileSize - 3);
    drawText("\u8f7d\u5165\u4e2d", 88, 163, 0, 17);
    repaint();
    serviceRepaints();
  }

  /**
   * Draws a sub-rectangle of a sprite strip. The clip is set to the destination rectangle and the
   * whole strip is drawn shifted by the source offset. For example, source x 79 drawn at x 66 puts
   * the strip at -13, so only its columns 79 onwards show.
   */
  private final void drawImageClipped(Image image, int x, int y, int srcX, int srcY, int width, int height)
  {
    this.backGraphics.setClip(x, y, width, height);
    this.backGraphics.drawImage(image, x - srcX, y - srcY, Graphics.TOP | Graphics.LEFT);
  }

  /**
   * Tiles the gauze image over the area in steps of 60 pixels across and 10 down. The row loop
   * includes the bottom edge, and the clip trims whatever the tiles overrun. The clip is left in
   * place, so callers reset it before drawing elsewhere.
   */
  private final void drawGauzeArea(int x, int y, int width, int height)
  {
    int i = x;
    this.backGraphics.setClip(x, y, width, height);
    int j = height + y;
    int k = width + x;
    for (int m = y; m <= j; m += 10)
    {
      while (i < k)
      {
        this.backGraphics.drawImage(this.gauzeImage, i, m, Graphics.TOP | Graphics.LEFT);
        i += 60;
      }
      i = x;
    }
  }

  /**
   * Draws a bevelled box. The filled variant paints a solid body (in a different colour for
   * defaultLevel 0). Otherwise the body gets the gauze overlay, but only for defaultLevel 1 and 2.
   * The line pairs below build the edge from five shades, from the outer rim inwards.
   */
  private final void drawPanel(int x, int y, int width, int height, boolean filled)
  {
    if (filled)
    {
      this.backGraphics.setClip(0, 0, 176, 208);
      this.backGraphics.setColor(0);
      if (GameResources.defaultLevel == 0) {
        this.backGraphics.setColor(4347273);
      }
      this.backGraphics.fillRect(x, y, width, height);
    }
    else if ((GameResources.defaultLevel == 1) || (GameResources.defaultLevel == 2))
    {
      drawGauzeArea(x, y, width, height);
    }
    this.backGraphics.setColor(10264512);
    this.backGraphics.drawLine(x + 2, y + 2, x + width - 4, y + 2);
    this.backGraphics.drawLine(x + 2, y + 2, x + 2, y + height - 4);
    this.backGraphics.setColor(7238038);
    this.backGraphics.drawLine(x + 1, y + 1, x + width - 3, y + 1);
    this.backGraphics.drawLine(x + 1, y + 1, x + 1, y + height - 3);
    this.backGraphics.setColor(4349316);
    this.backGraphics.drawLine(x, y, x + width - 2, y);
    this.backGraphics.drawLine(x, y, x, y + height - 1);
    this.backGraphics.drawLine(x + 2, y + height - 3, x + width - 4, y + height - 3);
    this.backGraphics.drawLine(x + width - 3, y + 2, x + width - 3, y + height - 4);
    this.backGraphics.setColor(3093611);
    this.backGraphics.drawLine(x + 1, y + height - 2, x + width - 2, y + height - 2);
    this.backGraphics.drawLine(x + width - 2, y + 2, x + width - 2, y + height - 2);
    this.backGraphics.setColor(1580102);
    this.backGraphics.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
    this.backGraphics.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
  }

  /**
   * Plain box: filled body one pixel inside, then a one-pixel outline.
   */
  private final void drawFrame(int x, int y, int width, int height)
  {
    this.backGraphics.setClip(0, 0, 176, 208);
    this.backGraphics.setColor(0);
    if (GameResources.defaultLevel == 0) {
      this.backGraphics.setColor(4347273);
    }
    this.backGraphics.fillRect(x + 1, y + 1, width - 2, height - 2);
    this.backGraphics.setColor(16777215);
    this.backGraphics.drawRect(x, y, width - 1, height - 1);
  }

  /**
   * Tiles the background image every 40 pixels across and 38 down: five columns (0 to 160) and six
   * rows (0 to 190) cover the 176x208 area.
   */
  private final void drawBackground()
  {
    this.backGraphics.setClip(0, 0, 176, 208);
    for (int i = 0; i < 208; i += 38) {
      for (int j = 0; j < 176; j += 40) {
        this.backGraphics.drawImage(this.tileImage, j, i, Graphics.TOP | Graphics.LEFT);
      }
    }
  }

  /**
   * The arrow strip holds four up-arrow frames 27 pixels wide, starting at 0, and four down-arrow
   * frames starting at 108. gap is the vertical distance from the up arrow to the down arrow.
   */
  private final void drawArrows(int x, int y, int gap, boolean up, boolean down)
  {
    this.animFrame = ((this.animFrame + 1) % 4);
    if (up)
    {
      this.backGraphics.setClip(x, y, 27, 14);
      this.backGraphics.drawImage(this.arImage, x - 27 * this.animFrame, y, Graphics.TOP | Graphics.LEFT);
    }
    if (down)
    {
      this.backGraphics.setClip(x, y + gap, 27, 14);
      this.backGraphics.drawImage(this.arImage, x - 108 - 27 * this.animFrame, y + gap, Graphics.TOP | Graphics.LEFT);
    }
  }

  /**
   * Returns the pixel width drawChars would use for the same text. Style 0 hard-codes the
   * small-font advances, which equal the glyphWidthsSmall steps minus one; 'I', for example, is 70
   * - 64 - 1 = 5. Style 1 reads glyphWidthsBig and applies the same -2 kerning for "TA" and "AT".
   * For example, "TA" in style 1 is (183 - 174 - 1) + (11 - 0 - 1) - 2 + 1 = 17.
   */
  private final int measureText(char[] chars, int style)
  {
    int i = 0;
    int j = chars.length;
    int m;
    if (style == 0) {
      for (m = 0; m < j; m++) {
        if (chars[m] == ' ') {
          i += 4;
        } else if (chars[m] == 'I') {
          i += 5;
        } else if (chars[m] == 'W') {
          i += 8;
        } else if (chars[m] == '1') {
          i += 5;
        } else if ((chars[m] >= 'A') && (chars[m] <= 'Z')) {
          i += 7;
        } else if ((chars[m] >= '0') && (chars[m] <= '9')) {
          i += 7;
        } else {
          // measured by drawing off screen
          i += drawSymbol(chars[m], 176, 208);
        }
      }
    } else {
      for (m = 0; m < j; m++) {
        if (chars[m] == ' ') {
          i += 5;
        } else {
          int k;
          // Every character below 'A' is treated as a digit, so digits map to glyphs 26 to 35
          // after the letters.
          if (chars[m] < 'A') {
            k = chars[m] - '0' + 26;
          }
          else
          {
            k = chars[m] - 'A';
          }
          i += glyphWidthsBig[(k + 1)] - glyphWidthsBig[k] - 1;
          if (m < j - 1) {
            if ((chars[m] == 'T') && (chars[m + 1] == 'A')) {
              i -= 2;
            } else if ((chars[m] == 'A') && (chars[m + 1] == 'T')) {
              i -= 2;
            }
          }
        }
      }
    }
    return i + 1;
  }

  /**
   * Draws a soft-key label in the bottom corner: the left one anchored top-left at x 0, the right
   * one right-aligned at x 176. For defaultLevel 0, a strip is filled first so the label has a
   * solid backing.
   */
  public final void drawBottomButton(String label, boolean left)
  {
    if (left)
    {
      if (GameResources.defaultLevel == 0)
      {
        this.backGraphics.setColor(4347273);
        this.backGraphics.setClip(0, 0, 176, 208);
        this.backGraphics.fillRect(0, 193, 40, 20);
      }
      drawText(label, 0, 195, 0, 20);
    }
    else
    {
      if (GameResources.defaultLevel == 0)
      {
        this.backGraphics.setColor(4347273);
        this.backGraphics.setClip(0, 0, 176, 208);
        this.backGraphics.fillRect(141, 193, 40, 20);
      }
      drawText(label, 176, 195, 0, 8);
    }
  }

  private final void drawText(String text, int x, int y, int style, int anchor)
  {
    // Any alignment with HCENTER becomes TOP|HCENTER, and with RIGHT becomes TOP|RIGHT; other
    // values are passed through. Callers use 1 to mean centred.
    if ((anchor & Graphics.HCENTER) == Graphics.HCENTER) {
      anchor = Graphics.TOP | Graphics.HCENTER;
    } else if ((anchor & Graphics.RIGHT) == Graphics.RIGHT) {
      anchor = Graphics.TOP | Graphics.RIGHT;
    }
    this.backGraphics.setClip(0, 0, 176, 208);
    if (style == 0)
    {
      // Styles other than 0 and 1 leave whatever font was set last.
      this.backGraphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
    }
    else if (style == 1)
    {
      this.backGraphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
    }
    this.backGraphics.setColor(16777215);
    // creditsDrawing is set only while drawEnding runs, so the credits use a different text colour
    // for defaultLevel 1.
    if ((GameResources.creditsDrawing) && (GameResources.defaultLevel == 1)) {
      this.backGraphics.setColor(255);
    }
    this.backGraphics.drawString(text, x, y, anchor);
  }

  /**
   * Bitmap-font counterpart of drawText: it measures the text and shifts x left by half the width
   * for HCENTER or by the full width for RIGHT. For example, "X3" in style 0 measures 7 + 7 + 1 =
   * 15, so centring moves it 7 pixels left.
   */
  private final void drawAlignedText(String text, int x, int y, int style, int anchor)
  {
    char[] chars = text.toCharArray();
    if ((anchor & Graphics.HCENTER) == Graphics.HCENTER) {
      x -= (measureText(chars, style) >> 1);
    } else if ((anchor & Graphics.RIGHT) == Graphics.RIGHT) {
      x -= measureText(chars, style);
    }
    drawChars(chars, x, y, style);
  }

  /**
   * Draws each glyph by clipping it out of the font strip. It then advances by the glyph width
   * minus one, so neighbours share a column. For example, 'B' in style 0 is glyph 1, 16 - 8 = 8
   * pixels wide: the strip is drawn at x - 8 with a 7-pixel-tall clip, and x moves on by 7.
   * Characters that are not letters, digits or spaces go to drawSymbol, which returns its own
   * advance.
   */
  private final void drawChars(char[] chars, int x, int y, int style)
  {
    int j = chars.length;
    for (int k = 0; k < j; k++) {
      if (chars[k] == ' ')
      {
        if (style == 0) {
          x += 4;
        } else {
          x += 5;
        }
      }
      else
      {
        int m;
        if ((chars[k] >= 'A') && (chars[k] <= 'Z'))
        {
          m = chars[k] - 'A';
        }
        else
        {
          if ((chars[k] < '0') || (chars[k] > '9'))
          {
            x += drawSymbol(chars[k], x, y);
            continue;
          }
          m = chars[k] - '0' + 26;
        }
        int i;
        if (style == 0)
        {
          i = glyphWidthsSmall[(m + 1)] - glyphWidthsSmall[m];
          this.backGraphics.setClip(x, y, i, 7);
          this.backGraphics.drawImage(this.font2Image, x - glyphWidthsSmall[m], y, Graphics.TOP | Graphics.LEFT);
        }
        else
        {
          i = glyphWidthsBig[(m + 1)] - glyphWidthsBig[m];
          this.backGraphics.setClip(x, y, i, 20);
          this.backGraphics.drawImage(this.font1Image, x - glyphWidthsBig[m], y, Graphics.TOP | Graphics.LEFT);

          if (k < j - 1) {
            if ((chars[k] == 'T') && (chars[k + 1] == 'A')) {
              x -= 2;
            } else if ((chars[k] == 'A') && (chars[k + 1] == 'T')) {
              x -= 2;
            }
          }
        }
        x += i - 1;
      }
    }
  }

  /**
   * Looks up a symbol in the extra strip, whose slots run: 0 default, 1 '?', 2 '-', 3 '.', 4 ',',
   * 5 '%', 6 '!', 7 '*', 8 '#'. Any other character, including the '>' cursor the menus use, draws
   * slot 0. It returns the advance, width minus one; '%' spans 28 to 36 and returns 7.
   */
  private final int drawSymbol(char symbol, int x, int y)
  {
    int i = 0;
    int j = 0;
    switch (symbol)
    {
    case '?':
      j = symbolOffsets[1];
      i = symbolOffsets[2] - symbolOffsets[1];
      break;
    case '!':
      j = symbolOffsets[6];
      i = symbolOffsets[7] - symbolOffsets[6];
      break;
    case '#':
      j = symbolOffsets[8];
      i = symbolOffsets[9] - symbolOffsets[8];
      break;
    case '%':
      j = symbolOffsets[5];
      i = symbolOffsets[6] - symbolOffsets[5];
      break;
    case ',':
      j = symbolOffsets[4];
      i = symbolOffsets[5] - symbolOffsets[4];
      break;
    case '-':
      j = symbolOffsets[2];
      i = symbolOffsets[3] - symbolOffsets[2];
      break;
    case '.':
      j = symbolOffsets[3];
      i = symbolOffsets[4] - symbolOffsets[3];
      break;
    case '*':
      j = symbolOffsets[7];
      i = symbolOffsets[8] - symbolOffsets[7];
      break;
    default:
      j = symbolOffsets[0];
      i = symbolOffsets[1] - symbolOffsets[0];
    }

    this.backGraphics.setClip(x, y, i, 9);
    this.backGraphics.drawImage(this.fontExImage, x - j, y, Graphics.TOP | Graphics.LEFT);

    return i - 1;
  }

  /**
   * Right-aligns a number so that it ends one pixel left of x. For example, 1275 measures 4 * 7 +
   * 1 = 29, so at x 142 the digits start at 112.
   */
  private final void drawNumber(int value, int x, int y)
  {
    char[] chars = new StringBuffer().append(value).toString().toCharArray();
    drawChars(chars, x - measureText(chars, 0) - 1, y, 0);
  }

  /**
   * Draws the state 1500 editor as plain text rows 15 pixels apart from y 10. The outline follows
   * menuIndex. Row 8 has no text line here; it toggles engine.invincible in keyPressed.
   */
  private final void drawInfo()
  {
    this.backGraphics.setClip(0, 0, 176, 208);
    this.backGraphics.setColor(16777215);
    this.backGraphics.fillRect(0, 0, 176, 208);
    this.backGraphics.setColor(0);
    this.backGraphics.drawString(new StringBuffer("\u673a\u578b: ").append(this.soloPlane ? "\u72ec\u884c\u8005" : "\u51b0\u96ea\u98ce\u66b4").toString(), 10, 10, Graphics.TOP | Graphics.LEFT);
    this.backGraphics.drawString(new StringBuffer("\u5173\u5361:   ").append(this.stageNumber).toString(), 10, 25, Graphics.TOP | Graphics.LEFT);
    this.backGraphics.drawString(new StringBuffer("\u4e3b\u70ae:   ").append(this.weaponLevels[0]).toString(), 10, 40, Graphics.TOP | Graphics.LEFT);
    this.backGraphics.drawString(new StringBuffer("\u526f\u70ae1:   ").append(this.weaponLevels[1]).toString(), 10, 55, Graphics.TOP | Graphics.LEFT);
    this.backGraphics.drawString(new StringBuffer("\u526f\u70ae2:   ").append(this.weaponLevels[2]).toString(), 10, 70, Graphics.TOP | Graphics.LEFT);
    this.backGraphics.drawString(new StringBuffer("\u7279\u6b8a\u6b66\u5668:   ").append(this.specialWeaponCount).toString(), 10, 85, Graphics.TOP | Graphics.LEFT);
    this.backGraphics.drawString(new StringBuffer("\u6cb9\u6599: ").append(this.fuel).toString(), 10, 100, Graphics.TOP | Graphics.LEFT);
    this.backGraphics.drawString(new StringBuffer("\u52cb\u7ae0\u4e2a\u6570:   ").append(this.medalCount).toString(), 10, 115, Graphics.TOP | Graphics.LEFT);
    this.backGraphics.drawRect(5, this.menuIndex * 15 + 10 - 1, 166, 15);
  }

  /**
   * Draws the opening picture. With blink set it also shows the continue prompt, as system-font
   * text for defaultLevel 0 or as pressImage for levels 1 and 2.
   */
  private final void drawTitle(boolean blink)
  {
    this.backGraphics.setClip(0, 0, 176, 208);
    this.backGraphics.drawImage(this.openingImage, 0, 0, Graphics.TOP | Graphics.LEFT);
    if (blink)
    {
      this.pressKeyBlink = ((this.pressKeyBlink + 1) % 10);
      if (this.pressKeyBlink >= 5)
      {
        this.backGraphics.setColor(0);
        if (GameResources.defaultLevel == 0)
        {
          drawText("\u6309\u4efb\u610f\u952e\u7ee7\u7eed", 88, 172, 1, 17);
        }
        else if ((GameResources.defaultLevel == 1) || (GameResources.defaultLevel == 2))
        {
          this.backGraphics.drawImage(this.pressImage, 88, 172, Graphics.TOP | Graphics.HCENTER);
        }
      }
    }
  }

  /**
   * Redraws the game scene without the beginFrame/endFrame pair that state 21 wraps around it,
   * then overlays four options 30 pixels apart. The highlight box moves with pauseIndex.
   */
  private final void drawPauseMenu()
  {
    drawGame();
    drawText("\u6682\u505c", 88, 24, 1, 17);
    this.backGraphics.setClip(0, 0, 176, 208);
    this.backGraphics.setColor(4347273);
    this.backGraphics.fillRect(30, 62 + this.pauseIndex * 30, 118, 22);
    this.backGraphics.setColor(9870784);
    this.backGraphics.drawRect(29, 61 + this.pauseIndex * 30, 119, 23);
    this.backGraphics.setColor(16777215);
    this.backGraphics.drawRect(28, 60 + this.pauseIndex * 30, 121, 24);
    drawText("1 \u8fd4\u56de\u6e38\u620f", 40, 64, 1, 20);
    drawText("2 \u8bbe\u7f6e", 40, 94, 1, 20);
    drawText("3 \u4e3b\u83dc\u5355", 40, 124, 1, 20);
    drawText("4 \u9000\u51fa", 40, 154, 1, 20);
  }

  /**
   * Shows the selected item between its two neighbours, wrapping over the seven entries. With
   * mainIndex 0, item 6 appears above and item 1 below.
   */
  private final void drawMainMenu()
  {
    drawTitle(false);
    drawGauzeArea(0, 0, 176, 208);
    drawPanel(16, 56, 144, 88, true);
    // Neighbour above, wrapping from 0 to 6.
    int i = this.mainIndex - 1;
    if (i < 0) {
      i = 6;
    }
    drawText(GameResources.menuItems[i], 88, 66, 1, 17);
    i = this.mainIndex + 1;
    if (i > 6) {
      i = 0;
    }
    drawText(GameResources.menuItems[i], 88, 116, 1, 17);
    if ((GameResources.defaultLevel == 1) || (GameResources.defaultLevel == 2)) {
      drawGauzeArea(20, 64, 136, 72);
    }
    drawArrows(74, 68, 50, true, true);
    drawText(GameResources.menuItems[this.mainIndex], 88, 91, 1, 17);
  }

  /**
   * Lists the eight ranking rows 14 pixels apart from y 69, with place number, three-letter name,
   * stage reached and right-aligned score; rankIndex gets a box.
   */
  private final void drawRanking()
  {
    drawBackground();
    if (GameResources.defaultLevel == 0) {
      drawPanel(5, 59, 166, 139, true);
    } else if ((GameResources.defaultLevel == 1) || (GameResources.defaultLevel == 2)) {
      drawPanel(5, 59, 166, 139, false);
    }
    int i;
    if (GameResources.defaultLevel == 0)
    {
      this.backGraphics.setColor(4347273);
      this.backGraphics.fillRect(0, 29, 176, 18);
    }
    drawText("\u6392\u884c\u699c", 88, 29, 1, 17);
    i = 69;
    for (int k = 0; k < 8; k++)
    {
      if (this.rankIndex == k)
      {
        this.backGraphics.setClip(0, 0, 176, 208);
        this.backGraphics.setColor(16777215);
        this.backGraphics.drawRect(10, i - 2, 156, 13);
      }
      drawAlignedText(new StringBuffer().append(k + 1).toString(), 15, i, 0, 20);
      drawChars(this.hiNames[k], 31, i, 0);
      // A stage above maxStage means the run reached the ending, because keyPressed case 31 adds
      // one past the last stage before the credits.
      if (this.hiStages[k] > maxStage) {
        drawText("\u901a\u5173", 70, i - 2, 0, 20);
      } else {
        drawText(new StringBuffer("\u5173\u5361 ").append(this.hiStages[k]).toString(), 70, i - 2, 0, 20);
      }
      drawNumber(this.hiScores[k], 156, i);
      i += 14;
    }
  }

  /**
   * Shows one page of the about text with the soft-key labels: back on the left, and next or first
   * page on the right depending on whether this is the last page.
   */
  private final void drawAbout()
  {
    int i = 0;
    int j = 0;
    drawBackground();
    if (GameResources.defaultLevel == 0) {
      drawPanel(5, 24, 166, 165, true);
    } else if ((GameResources.defaultLevel == 1) || (GameResources.defaultLevel == 2)) {
      drawPanel(5, 24, 166, 165, false);
    }
    if (GameResources.defaultLevel == 0)
    {
      this.backGraphics.setColor(4347273);
      this.backGraphics.fillRect(0, 4, 176, 18);
    }
    drawText("\u5173\u4e8e", 88, 4, 1, 17);
    j = 4 + GameResources.aboutTextOffset;
    for (i = 0; i < GameResources.aboutLinesPerPage; i++)
    {
      // Each page shows GameResources.aboutLinesPerPage lines; pages run from 0 to
      // GameResources.aboutLastPage and then wrap.
      drawText(GameResources.aboutLines[(i + GameResources.aboutLinesPerPage * this.aboutPage)], 88, j, 0, 17);
      j += GameResources.aboutLineHeight;
    }
    drawBottomButton("\u8fd4\u56de", true);
    if (this.aboutPage < GameResources.aboutLastPage) {
      drawBottomButton("\u4e0b\u4e00\u9875", false);
    } else {
      drawBottomButton("\u7b2c\u4e00\u9875", false);
    }
  }

  /**
   * Shows the no-save message and counts noDataTimer down, returning to the main menu at 0; any
   * key returns at once through keyPressed case 16.
   */
  private final void drawNoData()
  {
    drawBackground();
    drawGauzeArea(0, 0, 176, 208);
    drawPanel(5, 79, 166, 50, true);
    drawText("\u65e0\u5b58\u50a8\u6570\u636e\u3002", 88, 99, 0, 17);
    this.noDataTimer -= 1;
    if (this.noDataTimer <= 0) {
      this.screenState = 11;
    }
  }

  /**
   * Asks whether to load the saved progress, showing saveData[0], the last stage cleared. The '>'
   * cursor blinks on two of every three frames next to the loadChoice row.
   */
  private final void drawArchive()
  {
    drawBackground();
    if (GameResources.defaultLevel == 0) {
      drawPanel(5, 59, 166, 80, true);
    } else if ((GameResources.defaultLevel == 1) || (GameResources.defaultLevel == 2)) {
      drawPanel(5, 59, 166, 80, false);
    }
    drawText("\u5b58\u6863 -", 88, 69, 0, 17);
    drawText(new StringBuffer("\u5173\u5361 ").append(this.saveData[0]).append(" \u5b8c\u6210").toString(), 88, 81, 0, 17);
    drawText("\u8f7d\u5165\u5b58\u50a8\u5417?", 88, 93, 0, 17);
    drawText("- \u662f", 62, 111, 0, 20);
    drawText("- \u5426", 62, 123, 0, 20);
    this.menuTick = ((this.menuTick + 1) % 3);
    if (this.menuTick < 2)
    {
      if (this.loadChoice == 0) {
        drawSymbol('>', 52, 112);
      } else {
        drawSymbol('>', 52, 124);
      }
    }
  }

  private final void drawHelp()
  {
    int j = 0;
    drawBackground();
    if (GameResources.defaultLevel == 0) {
      drawPanel(5, 29, 166, 165, true);
    } else if ((GameResources.defaultLevel == 1) || (GameResources.defaultLevel == 2)) {
      drawPanel(5, 29, 166, 165, false);
    }
    if (GameResources.defaultLevel == 0)
    {
      this.backGraphics.setColor(4347273);
      this.backGraphics.fillRect(0, 9, 176, 18);
    }
    drawText("\u5e2e\u52a9", 88, 9, 1, 17);
    j = 9 + GameResources.helpTextOffset;
    for (int k = 0; k < 9; k++)
    {
      drawText(GameResources.helpTexts[(k + 9 * helpPage)], 88, j, 0, 17);
      if ((helpPage == 1) && (k == 4)) {
        this.spriteTypes[this.itemTemplate.rendererIndex].drawImageClipped(this.backGraphics, 8, j, this.itemTemplate.sprites[2]);
      } else if ((helpPage == 1) && (k == 7)) {
        this.spriteTypes[this.itemTemplate.rendererIndex].drawImageClipped(this.backGraphics, 10, j, this.itemTemplate.sprites[0]);
      }
      j += GameResources.helpLineHeight;
    }
    drawBottomButton("\u8fd4\u56de", true);
    if (helpPage == 0) {
      drawBottomButton("\u4e0b\u4e00\u9875", false);
    } else {
      drawBottomButton("\u524d\u4e00\u9875", false);
    }
  }

  /**
   * Draws the working copies autoFireOn and soundOn, not the live settings. The sound row only
   * appears when sound is available, matching the row skipping in keyPressed case 14.
   */
  private final void drawSettings()
  {
    this.menuTick = ((this.menuTick + 1) % 6);
    drawBackground();
    if (GameResources.defaultLevel == 0) {
      drawPanel(5, 59, 166, 120, true);
    } else if ((GameResources.defaultLevel == 1) || (GameResources.defaultLevel == 2)) {
      drawPanel(5, 59, 166, 120, false);
    }
    if (GameResources.defaultLevel == 0)
    {
      this.backGraphics.setColor(4347273);
      this.backGraphics.fillRect(0, 29, 176, 18);
    }
    drawText("\u8bbe\u7f6e", 88, 29, 1, 17);
    drawText("\u81ea\u52a8\u5f00\u706b", 25, 79, 0, 20);
    if (this.autoFireOn) {
      drawText("\u5f00", 120, 79, 0, 17);
    } else {
      drawText("\u5173", 120, 79, 0, 17);
    }
    if ((this.settingsIndex == 0) && (this.menuTick < 3)) {
      drawSymbol('>', 15, 78);
    }
    if (GameResources.soundEnabled)
    {
      drawText("\u58f0\u97f3", 25, 109, 0, 20);
      if (this.soundOn) {
        drawText("\u5f00", 120, 109, 0, 17);
      } else {
        drawText("\u5173", 120, 109, 0, 17);
      }
      if ((this.settingsIndex == 1) && (this.menuTick < 3)) {
        drawSymbol('>', 15, 108);
      }
    }
    drawText("\u786e\u8ba4", 45, 139, 0, 20);
    drawText("\u53d6\u6d88", 95, 139, 0, 20);
    if ((this.settingsIndex == 2) && (this.menuTick < 3)) {
      if (this.settingsConfirm) {
        drawSymbol('>', 35, 138);
      } else {
        drawSymbol('>', 85, 138);
      }
    }
  }

  /**
   * i is the index of the selected craft and 1 - i the other. j estimates the other name's width
   * at 16 pixels a character, for the gauze box that dims it. Once slideDone is set, the screen
   * shows the selected craft's stats and weapon sprites.
   */
  private final void drawPlaneSelect()
  {
    int i = this.soloPlane ? 0 : 1;
    int j = GameResources.planeNames[(1 - i)].length() * 16;
    // Counting down here means a change of craft (slideTimer set to 5) is drawn first at step 4.
    if (this.slideTimer > 0) {
      this.slideTimer -= 1;
    }
    drawBackground();
    if (GameResources.defaultLevel == 0)
    {
      this.backGraphics.setColor(4347273);
      this.backGraphics.fillRect(0, 23, 176, 18);
    }
    drawText("\u9009\u62e9\u6218\u673a", 88, 23, 1, 17);
    drawPanel(5, 65, 166, 119, false);
    if (GameResources.defaultLevel == 0)
    {
      this.backGraphics.setColor(13421772);
      this.backGraphics.fillRect(5, 65, 166, 119);
    }
    try
    {
      if (this.slideDone)
      {
        this.backGraphics.setClip(0, 0, 176, 208);
        this.backGraphics.setColor(planeColors[(1 - i)]);
        this.backGraphics.fillRect(0, 46, 176, 19);
        drawText(GameResources.planeNames[(1 - i)], 88, 47, 0, 17);
        drawGauzeArea(176 - j >> 1, 46, j, 18);
        this.backGraphics.setClip(0, 0, 176, 208);
        this.backGraphics.setColor(planeColors[i]);
        this.backGraphics.fillRect(0, 62, 176, 19);
        this.backGraphics.setColor(16777215);
        this.backGraphics.drawLine(0, 79, 176, 79);
        drawText(GameResources.planeNames[i], 88, 64, 0, 17);
        drawText("\u63a7\u5236", 23, 86, 0, 20);
        drawText("\u4e3b\u70ae\u706b\u529b", 23, 106, 0, 20);
        drawText("\u526f\u70ae\u706b\u529b", 23, 126, 0, 20);
        this.backGraphics.setClip(0, 0, 176, 208);
        this.backGraphics.setColor(16760832);
        // Bar lengths compare the two craft: 80/60/40 pixels for this one and 40/80/60 for the
        // other.
        if (this.soloPlane)
        {
          this.backGraphics.fillRect(23, 99, 80, 5);
          this.backGraphics.fillRect(23, 119, 60, 5);
          this.backGraphics.fillRect(23, 139, 40, 5);
          drawImageClipped(this.ibImage, 40, 152, 19, 0, 20, 21);
          drawImageClipped(this.iconImage, 66, 152, 79, 1, 24, 24);
          this.spriteTypes[this.scriptObjects[0].rendererIndex].drawImageClipped(this.backGraphics, 117, 143, this.scriptObjects[0].sprites[2]);
          this.spriteTypes[this.scriptObjects[1].rendererIndex].drawImage(this.backGraphics, 122, 103);
          this.spriteTypes[this.scriptObjects[1].rendererIndex].drawImage(this.backGraphics, 140, 103);
          this.spriteTypes[this.scriptObjects[1].rendererIndex].drawImage(this.backGraphics, 122, 127);
          this.spriteTypes[this.scriptObjects[1].rendererIndex].drawImage(this.backGraphics, 140, 127);
        }
        else
        {
          this.backGraphics.fillRect(23, 99, 40, 5);
          this.backGraphics.fillRect(23, 119, 80, 5);
          this.backGraphics.fillRect(23, 139, 60, 5);
          drawImageClipped(this.ibImage, 40, 152, 0, 0, 19, 21);
          drawImageClipped(this.iconImage, 66, 150, 49, 0, 30, 26);
          this.spriteTypes[this.scriptObjects[9].rendererIndex].drawImageClipped(this.backGraphics, 117, 143, this.scriptObjects[9].sprites[2]);
          this.spriteTypes[this.scriptObjects[3].rendererIndex].drawImageClipped(this.backGraphics, 129, 103, this.scriptObjects[3].sprites[2]);
        }
      }
      else
      {
        if (this.slideTimer == 5) {
          this.slideTimer -= 1;
        }
        this.backGraphics.setClip(0, 0, 176, 208);
        this.backGraphics.setColor(planeColors[i]);
        // The selected bar moves from y 59 (66 - 7 at step 4) down to 66 at step 0, while the
        // other bar moves from 63 up to 56. The two bars cross during the slide.
        this.backGraphics.fillRect(0, 66 - slideSteps[this.slideTimer], 176, 13);
        if (this.slideTimer == 0)
        {
          this.backGraphics.setColor(16777215);
          this.backGraphics.drawLine(0, 79, 176, 79);
        }
        drawText(GameResources.planeNames[i], 88, 68 - slideOffsets[this.slideTimer], 1, 17);
        this.backGraphics.setClip(0, 0, 176, 208);
        this.backGraphics.setColor(planeColors[(1 - i)]);
        this.backGraphics.fillRect(0, 56 + slideSteps[this.slideTimer], 176, 13);
        drawText(GameResources.planeNames[(1 - i)], 88, 51 + slideOffsets[this.slideTimer], 1, 17);
        drawGauzeArea(176 - j >> 1, 51 + slideOffsets[this.slideTimer], j, 18);
      }
    }
    catch (Exception ignored)
    {
    }
    // The stats view takes over after the frame drawn at step 0.
    if (this.slideTimer == 0) {
      this.slideDone = true;
    }
    drawBottomButton("\u8fd4\u56de", false);
  }

  /**
   * Shows the end-of-stage bonus and counts it into the total. The point tiers and amounts here
   * must stay the same as those keyPressed case 31 adds to score, or the total shown would differ
   * from the total kept.
   */
  private final void drawStageResult()
  {
    int i = 0;
    drawBackground();
    if (GameResources.defaultLevel == 0) {
      drawPanel(5, 44, 166, 150, true);
    } else if ((GameResources.defaultLevel == 1) || (GameResources.defaultLevel == 2)) {
      drawPanel(5, 44, 166, 150, false);
    }
    if (GameResources.defaultLevel == 0)
    {
      this.backGraphics.setColor(4347273);
      this.backGraphics.fillRect(0, 14, 176, 18);
    }
    drawText(new StringBuffer("\u5173\u5361 ").append(this.stageNumber).append(" \u5b8c\u6210").toString(), 88, 14, 1, 17);
    this.spriteTypes[this.itemTemplate.rendererIndex].drawImageClipped(this.backGraphics, 60, 54, this.itemTemplate.sprites[2]);
    drawAlignedText(new StringBuffer(String.valueOf(this.fuel)).append("%").toString(), 100, 67, 0, 20);
    int j;
    // Fuel pays 10, 8 or 5 points per percent at 90+, 60+ or below. For example, 90 fuel gives 900
    // while 89 gives 712.
    if (this.fuel >= 90) {
      j = this.fuel * 10;
    } else if (this.fuel >= 60) {
      j = this.fuel * 8;
    } else {
      j = this.fuel * 5;
    }
    // Centres one 18-pixel icon per kill: 3 kills give (176 - 64) / 2 = 56 as the left edge.
    int k = (176 - (this.stageMedalCount * 18 + 10)) / 2;
    int m = this.stageMedalCount;
    while (m > 0)
    {
      this.spriteTypes[this.itemTemplate.rendererIndex].drawImageClipped(this.backGraphics, k, 91, this.itemTemplate.sprites[0]);
      m--;
      k += 18;
    }
    j += this.stageMedalCount * 100;
    drawText("\u6467\u6bc1\u7387", 30, 132, 0, 20);
    drawAlignedText("%", 135, 134, 0, 20);
    drawNumber(this.shotCount == 0 ? 0 : this.hitCount * 100 / this.shotCount, 135, 134);
    drawText("\u5956\u52b1", 30, 147, 0, 20);
    drawText("\u603b\u5206", 30, 162, 0, 20);
    // Bonus shown on the result screen: fuel points plus 100 per kill plus five times the hit
    // percentage. Example: fuel 75 gives 600, 3 kills give 300 and 45 hits from 60 shots give 75 *
    // 5 = 375, so the total is 1275. With no shot fired the hit percentage is 0.
    i = j + (this.shotCount == 0 ? 0 : this.hitCount * 100 / this.shotCount * 5);
    // Count-up animation. While bonusDelay is below 20 nothing is shown (at 0 the count left from
    // the previous result screen is cleared), at 20 the counter starts at 10, and after that it
    // climbs by random steps until it reaches the total. At that point bonusDelay becomes -1 and
    // the prompt starts blinking. restartStage resets bonusDelay to 0 so the animation replays.
    if (this.bonusDelay >= 0) {
      if (this.bonusDelay == 20)
      {
        this.bonusShown = 10;
      }
      else if (this.bonusDelay > 20)
      {
        // Each step after frame 20 adds a random amount near the current frame count, so the
        // count-up speeds up as it goes.
        this.bonusShown += SceneEngine.random(this.bonusDelay, this.bonusDelay + 10);
      }
      else
      {
        this.bonusShown = 0;
      }
    }
    if (this.bonusShown >= i)
    {
      this.bonusShown = i;
      this.bonusDelay = -1;
    }
    else
    {
      this.bonusDelay += 1;
    }
    // The bonus line shrinks as the total line grows, so their sum stays at score + bonus
    // throughout.
    drawNumber(i - this.bonusShown, 142, 149);
    drawNumber(this.score + this.bonusShown, 142, 164);
    if (this.bonusDelay < 0)
    {
      this.menuTick = ((this.menuTick + 1) % 3);
      if (this.menuTick < 2) {
        drawText("\u6309\u4efb\u610f\u952e\u7ee7\u7eed", 88, 184, 1, 17);
      }
    }
  }

  /**
   * Offers to save after a stage clear. Anchor 1 is HCENTER, which drawText turns into top-centre.
   * The cursor blinks beside yes or no following saveConfirmed.
   */
  private final void drawSaveConfirm()
  {
    drawBackground();
    if (GameResources.defaultLevel == 0) {
      drawPanel(5, 56, 166, 95, true);
    } else if ((GameResources.defaultLevel == 1) || (GameResources.defaultLevel == 2)) {
      drawPanel(5, 56, 166, 95, false);
    }
    drawText(new StringBuffer("\u4f60\u5df2\u7ecf\u901a\u8fc7\u5173\u5361").append(this.stageNumber).toString(), 88, 66, 0, 1);
    drawText("\u4fdd\u5b58\u8fdb\u5ea6\u5417\uff1f", 88, 78, 0, 1);
    drawText("- \u662f", 62, 92, 0, 20);
    drawText("- \u5426", 62, 104, 0, 20);
    drawText("\u6ce8\u610f:\u5982\u679c\u5df2\u6709\u5b58\u6863\uff0c", 10, 120, 0, 20);
    drawText("\u539f\u6765\u7684\u5b58\u6863\u5c06\u88ab\u8986\u76d6\u3002", 10, 134, 0, 20);
    this.menuTick = ((this.menuTick + 1) % 3);
    if (this.menuTick < 2)
    {
      if (this.saveConfirmed) {
        drawSymbol('>', 52, 92);
      } else {
        drawSymbol('>', 52, 104);
      }
    }
  }

  /**
   * Shows the saved message for savedTimer frames, then moves on as keyPressed case 33 would: to
   * the one-time hint (state 43, type 2) on the first clear, or straight to the shop.
   */
  private final void drawSaved()
  {
    drawBackground();
    drawGauzeArea(0, 0, 176, 208);
    drawPanel(5, 79, 166, 50, true);
    drawText("\u6570\u636e\u5df2\u4fdd\u5b58\u3002", 88, 99, 0, 17);
    this.savedTimer -= 1;
    if (this.savedTimer <= 0) {
      if (this.firstRun)
      {
        this.resultType = 2;
        this.screenTimer = 20;
        this.firstRun = false;
        this.upgradeIndex = 0;
        this.screenState = 43;
      }
      else
      {
        this.screenState = 41;
      }
    }
  }

  /**
   * Draws the five shop rows. The selected row is 90 pixels tall with its price and prompt, the
   * others 27. The list starts at 59 - 27 * upgradeIndex, so the selected row always begins at y
   * 59 and the list scrolls around it. Prices shown must match keyPressed case 41: weapons cost
   * the sum of the three levels plus one, fuel one medal, and specials two.
   */
  private final void drawUpgrade()
  {
    int i = 0;
    drawBackground();
    int j = 59 - this.upgradeIndex * 27;
    int m;
    for (i = 0; i < 5; i++)
    {
      m = 0;
      if (i == this.upgradeIndex)
      {
        drawFrame(7, j, 163, 90);
        if (this.upgradeFlash > 0)
        {
          // upgradeFlash 3 and 1 fill the row, and 2 leaves it plain, giving a two-blink flash
          // after a purchase.
          if (this.upgradeFlash % 2 == 1)
          {
            this.backGraphics.setColor(16777215);
            if (GameResources.defaultLevel == 0) {
              this.backGraphics.setColor(4347273);
            }
            this.backGraphics.fillRect(8, j + 1, 161, 88);
          }
          this.upgradeFlash -= 1;
        }
        this.backGraphics.setClip(0, 0, 176, 208);
        this.backGraphics.drawImage(this.btnImage, 14, j + 5, Graphics.TOP | Graphics.LEFT);
        this.backGraphics.setColor(16777215);
        this.backGraphics.drawRect(13, j + 4, 150, 27);
        m = 4;
        int k;
        int x;
        if (i <= 2)
        {
          if (this.weaponLevels[i] < maxWeaponLevels[i])
          {
            // k icons, one per medal of the price. For levels {2, 1, 0} the price is 4, and 78 / 4
            // = 19 pixels apart.
            k = this.weaponLevels[0] + this.weaponLevels[1] + this.weaponLevels[2] + 1;
            x = 78 / k;
            int n = 9;
            // Spacing is capped at 20 pixels, and the surplus centres the row instead. With k = 2,
            // 78 / 2 = 39 becomes 20, and the start moves right by (39 - 20) * 2 / 2 = 19.
            if (x > 20)
            {
              n += (x - 20) * k / 2;
              x = 20;
            }
            while (k > 0)
            {
              k--;
              this.spriteTypes[this.itemTemplate.rendererIndex].drawImageClipped(this.backGraphics, n + 25, j + 34, this.itemTemplate.sprites[0]);
              n += x;
            }
            drawText("\u9700\u8981", 10, j + 34 + 6, 0, 20);
            drawText("\u5347\u7ea7", n + 40 + 10, j + 34 + 6, 0, 20);
            drawText("\u6309\u786e\u5b9a\u952e\u5347\u7ea7", 12, j + 80 - 5, 0, 20);
          }
          else
          {
            drawText("\u5df2\u8fbe\u5230\u6700\u9ad8\u7ea7", 15, j + 68, 0, 20);
          }
          if (i == 0) {
            drawText("\u4e3b\u70ae", 128, j + 11 - 4, 0, 20);
          } else if ((i == 1) || (i == 2)) {
            drawText("\u526f\u70ae", 128, j + 11 - 4, 0, 20);
          }
        }
        else if (i == 3)
        {
          if (this.fuel < 100)
          {
            this.spriteTypes[this.itemTemplate.rendererIndex].drawImageClipped(this.backGraphics, 45, j + 34, this.itemTemplate.sprites[0]);
            drawText("\u9700\u8981", 10, j + 56 - 10, 0, 20);
            drawText("\u589e\u52a0\u71c3\u6599", 88, j + 56 - 10, 0, 20);
            drawText("\u6309\u786e\u5b9a\u952e\u589e\u52a0\u71c3\u6599", 12, j + 80 - 5, 0, 20);
          }
          else
          {
            drawText("\u4f60\u7684\u6cb9\u7bb1\u5df2\u6ee1", 10, j + 68, 0, 20);
          }
        }
        else if (this.specialWeaponCount < 4)
        {
          k = 24;
          x = 2;
          while (x > 0)
          {
            x--;
            this.spriteTypes[this.itemTemplate.rendererIndex].drawImageClipped(this.backGraphics, k + 25, j + 34, this.itemTemplate.sprites[0]);
            k += 16;
          }
          drawText("\u9700\u8981", k - 40, j + 34 + 6, 0, 20);
          drawText("\u589e\u52a0", k + 40, j + 34 + 6, 0, 20);
          drawText("\u6309\u786e\u5b9a\u952e\u589e\u52a0", 12, j + 80 - 8, 0, 20);
        }
        else
        {
          drawText("\u5df2\u4e0d\u80fd\u52a0\u8f7d\u66f4\u591a", 15, j + 68, 0, 20);
        }
      }
      else
      {
        this.backGraphics.setClip(0, 0, 176, 208);
        this.backGraphics.drawImage(this.btnImage, 14, j + 1, Graphics.TOP | Graphics.LEFT);
        this.backGraphics.setColor(5460864);
        this.backGraphics.drawRect(13, j, 150, 27);
      }
      switch (i)
      {
      case 0:
        if (this.soloPlane) {
          drawImageClipped(this.iconImage, 24, j + 2 + m, 0, 0, 13, 24);
        } else {
          drawImageClipped(this.iconImage, 26, j + 1 + m, 40, 0, 9, 26);
        }
        drawText(new StringBuffer("\u7b49\u7ea7 ").append(this.weaponLevels[0]).toString(), 49, j + 5 + m, 1, 20);
        break;
      case 1:
        drawImageClipped(this.iconImage, 18, j + 3 + m, 13, 1, 27, 22);
        drawText(new StringBuffer("\u7b49\u7ea7 ").append(this.weaponLevels[1]).toString(), 49, j + 5 + m, 1, 20);
        break;
      case 2:
        if (this.soloPlane) {
          drawImageClipped(this.iconImage, 26, j + 1 + m, 40, 0, 9, 26);
        } else {
          drawImageClipped(this.iconImage, 24, j + 2 + m, 0, 0, 13, 24);
        }
        drawText(new StringBuffer("\u7b49\u7ea7 ").append(this.weaponLevels[2]).toString(), 49, j + 5 + m, 1, 20);
        break;
      case 3:
        this.spriteTypes[this.itemTemplate.rendererIndex].drawImageClipped(this.backGraphics, 21, j + m - 1, this.itemTemplate.sprites[2]);
        drawAlignedText(new StringBuffer(String.valueOf(this.fuel)).append("%").toString(), 53, j + 9 + m, 0, 20);
        this.backGraphics.setClip(0, 0, 176, 208);
        this.backGraphics.drawImage(this.ie2Image, 81, j + 7 + m, Graphics.TOP | Graphics.LEFT);
        this.backGraphics.setColor(0);
        // Covers the empty part of the 72-pixel fuel gauge from its right end at 156; fuel 75
        // covers (100 - 75) * 72 / 100 = 18 pixels.
        int n = (100 - this.fuel) * 72 / 100;
        this.backGraphics.fillRect(156 - n, j + 10 + m, n, 4);
        break;
      case 4:
        if (this.soloPlane)
        {
          drawImageClipped(this.iconImage, 19, j + 1 + m, 79, 1, 24, 24);
          for (n = 0; n < this.specialWeaponCount; n++) {
            drawImageClipped(this.ibImage, n * 22 + 79, j + 2 + m, 19, 0, 20, 21);
          }
        }
        else
        {
          drawImageClipped(this.iconImage, 16, j + 1 + m, 49, 0, 30, 26);
          for (n = 0; n < this.specialWeaponCount; n++) {
            drawImageClipped(this.ibImage, n * 22 + 79, j + 2 + m, 0, 0, 19, 21);
          }
        }
      }

      // Rows after the selected one start 90 pixels below it instead of 27.
      if (i == this.upgradeIndex) {
        j += 90;
      } else {
        j += 27;
      }
    }
    drawFrame(0, 0, 71, 36);
    this.spriteTypes[this.itemTemplate.rendererIndex].drawImageClipped(this.backGraphics, 4, 2, this.itemTemplate.sprites[0]);
    drawAlignedText(new StringBuffer("X").append(this.medalCount).toString(), 37, 12, 1, 20);
    drawBottomButton("\u5b8c\u6210", false);
    // The up arrow is hidden on the first row and the down arrow on the last.
    if (this.upgradeIndex == 0) {
      drawArrows(74, 41, 112, false, true);
    } else if (this.upgradeIndex == 4) {
      drawArrows(74, 41, 112, true, false);
    } else {
      drawArrows(74, 41, 112, true, true);
    }
  }

  /**
   * Overlays a three-choice prompt on the shop, with options 12 pixels apart and the cursor at
   * confirmIndex.
   */
  private final void drawNextStageConfirm()
  {
    drawUpgrade();
    drawPanel(5, 56, 166, 95, true);
    drawText("\u51c6\u5907\u597d\u8fdb\u5165\u4e0b\u4e00\u5173\u5417\uff1f", 88, 66, 0, 1);
    drawText("- \u662f", 73, 88, 0, 20);
    drawText("- \u5426", 73, 100, 0, 20);
    drawText("- \u91cd\u7f6e", 73, 112, 0, 20);
    this.menuTick = ((this.menuTick + 1) % 3);
    if (this.menuTick < 2) {
      drawSymbol('>', 64, 88 + this.confirmIndex * 12);
    }
  }

  /**
   * Overlays a short message on the shop for screenTimer + 1 frames, then returns to the shop
   * (state 41); any key returns at once through case 43.
   */
  private final void drawUpgradeResult()
  {
    drawUpgrade();
    drawGauzeArea(0, 0, 176, 208);
    if (this.resultType == 0)
    {
      drawPanel(5, 79, 166, 50, true);
      drawText(new StringBuffer("\u5173\u5361 ").append(this.stageNumber).append(" \u5b8c\u6210").toString(), 88, 95, 1, 17);
    }
    else if (this.resultType == 1)
    {
      drawPanel(5, 79, 166, 50, true);
      drawText("\u4e0d\u8db3", 80, 100, 0, 20);
      this.spriteTypes[this.itemTemplate.rendererIndex].drawImageClipped(this.backGraphics, 35, 90, this.itemTemplate.sprites[0]);
    }
    else if (this.resultType == 2)
    {
      drawPanel(5, 79, 166, 50, true);
      drawText("\u4f7f\u7528", 20, 100, 0, 20);
      drawText("\u5347\u7ea7", 83, 100, 0, 20);
      this.spriteTypes[this.itemTemplate.rendererIndex].drawImageClipped(this.backGraphics, 46, 90, this.itemTemplate.sprites[0]);
    }
    this.screenTimer -= 1;
    if (this.screenTimer < 0) {
      this.screenState = 41;
    }
  }

  /**
   * The cursor box moves 13 pixels per letter from x 55, with small arrow marks above and below
   * it. At position 3 the end label gets the box instead. The three letters are centred at 61, 74
   * and 87.
   */
  private final void drawNameEntry()
  {
    drawBackground();
    if (GameResources.defaultLevel == 0) {
      drawPanel(5, 51, 166, 105, true);
    } else if ((GameResources.defaultLevel == 1) || (GameResources.defaultLevel == 2)) {
      drawPanel(5, 51, 166, 105, false);
    }
    drawText(new StringBuffer("\u7b2c").append(this.rankIndex + 1).append("\u540d").append(" ").append(this.score).append(" \u5206").toString(), 88, 71, 0, 17);

    drawText("\u8bf7\u8f93\u5165\u4f60\u7684\u540d\u5b57", 88, 90, 0, 17);
    this.backGraphics.setClip(0, 0, 176, 208);
    this.backGraphics.setColor(10461087);
    this.backGraphics.drawRect(50, 116, 76, 19);
    this.backGraphics.setColor(16777215);
    if (this.nameCursor < 3)
    {
      this.backGraphics.fillRect(this.nameCursor * 13 + 55, 117, 13, 18);
      drawImageClipped(this.initImage, this.nameCursor * 13 + 57, 110, 0, 0, 9, 5);
      drawImageClipped(this.initImage, this.nameCursor * 13 + 57, 137, 9, 0, 9, 5);
    }
    else
    {
      this.backGraphics.drawRect(95, 117, 30, 17);
    }
    drawText("\u7ed3\u675f", 98, 119, 0, 20);
    drawAlignedText(new StringBuffer().append(charset[this.nameChars[0]]).toString(), 61, 122, 0, 17);
    drawAlignedText(new StringBuffer().append(charset[this.nameChars[1]]).toString(), 74, 122, 0, 17);
    drawAlignedText(new StringBuffer().append(charset[this.nameChars[2]]).toString(), 87, 122, 0, 17);
  }

  /**
   * Draws the credits. The text holds still for the first 10 frames and then scrolls up two pixels
   * per frame. After frame 391 nothing is redrawn, so the last frame stays in the back buffer. For
   * example, at frame 60 the heading is at 97 - (60 - 10) * 2 = -3.
   */
  private final void drawEnding()
  {
    GameResources.creditsDrawing = true;
    int j = 97;
    // Returning here leaves creditsDrawing set; keyPressed case 51 clears it when the credits are
    // left.
    if (this.creditsScroll > 391) {
      return;
    }
    if (this.creditsScroll > 10) {
      j = 97 - (this.creditsScroll - 10) * 2;
    }
    this.backGraphics.setClip(0, 0, 176, 208);
    this.backGraphics.setColor(0);

    if (GameResources.defaultLevel == 0) {
      this.backGraphics.setColor(255);
    }
    this.backGraphics.fillRect(0, 0, 176, 208);
    if (GameResources.defaultLevel == 1) {
      this.backGraphics.drawImage(this.endingImage, 88, 104, Graphics.VCENTER | Graphics.HCENTER);
    }
    drawText("\u901a \u5173 \uff01", 88, j, 1, 17);
    j += 111;
    drawText(GameResources.staffNames[0], 88, j, 0, 17);
    j += 25;
    drawText(GameResources.staffNames[1], 88, j, 0, 17);
    j += 14;
    drawText(GameResources.staffNames[2], 88, j, 0, 17);
    j += 25;
    drawText(GameResources.staffNames[3], 88, j, 0, 17);
    j += 14;
    drawText(GameResources.staffNames[4], 88, j, 0, 17);
    j += 25;
    drawText(GameResources.staffNames[5], 88, j, 0, 17);
    j += 14;
    drawText(GameResources.staffNames[6], 88, j, 0, 17);
    j += 14;
    drawText(GameResources.staffNames[7], 88, j, 0, 17);
    j += 25;
    drawText(GameResources.staffNames[8], 88, j, 0, 17);
    j += 14;
    drawText(GameResources.staffNames[9], 88, j, 0, 17);
    j += 25;
    drawText(GameResources.staffNames[10], 88, j, 0, 17);
    j += 14;
    drawText(GameResources.staffNames[11], 88, j, 0, 17);
    j += 14;
    drawText(GameResources.staffNames[12], 88, j, 0, 17);
    j += 25;
    drawText(GameResources.staffNames[13], 88, j, 0, 17);
    j += 14;
    drawText(GameResources.staffNames[14], 88, j, 0, 17);
    j += 25;
    drawText(GameResources.staffNames[15], 88, j, 0, 17);
    j += 14;
    drawText(GameResources.staffNames[16], 88, j, 0, 17);
    j += 14;
    drawText(GameResources.staffNames[17], 88, j, 0, 17);
    j += 25;
    drawText(GameResources.staffNames[18], 88, j, 0, 17);
    j += 25;
    drawText(GameResources.staffNames[19], 88, j, 0, 17);
    j += 14;
    drawText(GameResources.staffNames[20], 88, j, 0, 17);
    j += 25;
    drawText(GameResources.staffNames[21], 88, j, 0, 17);
    j += 14;
    drawText(GameResources.staffNames[22], 88, j, 0, 17);
    j += 25;
    drawText(GameResources.staffNames[23], 88, j, 0, 17);
    j += 14;
    drawText(GameResources.staffNames[24], 88, j, 0, 17);
    j += 25;
    drawText(GameResources.staffNames[25], 88, j, 0, 17);
    j += 14;
    drawText(GameResources.staffNames[26], 88, j, 0, 17);
    j += 25;
    drawText(GameResources.staffNames[27], 88, j, 0, 17);
    j += 14;
    drawText(GameResources.staffNames[28], 88, j, 0, 17);
    j += 25;
    drawText(GameResources.staffNames[29], 88, j, 0, 17);
    j += 14;
    drawText(GameResources.staffNames[30], 88, j, 0, 17);
    j += 14;
    drawText(GameResources.staffNames[31], 88, j, 0, 17);
    j += 111;
    drawText("WWW.GAMES.EXAMPLE", 88, j, 0, 17);

    this.creditsScroll += 1;
    GameResources.creditsDrawing = false;
  }

  /**
   * Spawns count effects around (x, y). Each axis gets an offset between min and max from
   * SceneEngine.random, with a random sign, so the effects land in a square ring rather than a
   * filled square.
   */
  private final void spawnBurst(int count, int type, int x, int y, int min, int max)
  {
    for (int i = 0; i < count; i++)
    {
      int j = SceneEngine.random(min, max);
      if (SceneEngine.random(0, 1) == 1) {
        j = -j;
      }
      int k = SceneEngine.random(min, max);
      if (SceneEngine.random(0, 1) == 1) {
        k = -k;
      }
      spawnEffect(type, x + j, y + k);
    }
  }

  /**
   * Types 4, 5 and 9 only start the burst, flash and banner sequences. Any other type takes the
   * first inactive pool slot and is centred on (x, y) using the size of sprite frame 0; with all
   * 30 slots busy it is dropped. Type 20 is drawn with effectDefs[0], and the remaining types
   * index effectDefs, which holds four entries.
   */
  public final void spawnEffect(int type, int x, int y)
  {
    if (type == 4)
    {
      this.burstPoint[2] = 0;
      this.burstPoint[0] = x;
      this.burstPoint[1] = y;
      return;
    }
    if (type == 5)
    {
      this.flashPoint[2] = 0;
      this.flashPoint[0] = x;
      this.flashPoint[1] = y;
      return;
    }
    if (type == 9)
    {
      GameResources.playSound(5);
      this.bannerState = 0;
      return;
    }
    int i;
    for (i = 0; i < 30 && this.effectPool[i].active; i++) {}
    if (i >= 30) {
      return;
    }
    if (type == 20)
    {
      this.effectPool[i].level = this.effectDefs[0];
      this.effectPool[i].sprite = this.spriteTypes[this.effectDefs[0].rendererIndex];
    }
    else
    {
      this.effectPool[i].level = this.effectDefs[type];
      this.effectPool[i].sprite = this.spriteTypes[this.effectDefs[type].rendererIndex];
    }
    this.effectPool[i].posX = (x - (this.effectPool[i].level.sprites[0].width >> 1));
    this.effectPool[i].posY = (y - (this.effectPool[i].level.sprites[0].height >> 1));
    this.effectPool[i].frame = 0;
    this.effectPool[i].active = true;
    this.activeEffects += 1;
  }

  public final void addMedals(int count)
  {
    this.medalCount += 1;
    // Each call adds one medal, while stageMedalCount grows by the given amount.
    this.stageMedalCount += count;
  }

  public final void addHits(int count)
  {
    this.hitCount += count;
  }

  public final void addShots(int count)
  {
    this.shotCount += count;
  }

  public final void addScore(int points)
  {
    // Points scale with the stage: (points * (stage + 1)) >> 1. At stage 1, 100 stays 100; at
    // stage 3 it becomes 200.
    this.score += points * (this.stageNumber + 1) >> 1;
  }

  /**
   * Entry point for events reported during play: 10 to 13 show a marker sprite for one frame, 31
   * shows the game over text, 50 to 58 play sounds, and -5151 advances the loading bar.
   */
  public final void onEvent(int event)
  {
    switch (event)
    {
    case 10:
      this.markerTimers[0] = 1;
      break;
    case 11:
      this.markerTimers[1] = 1;
      break;
    case 12:
      this.markerTimers[2] = 1;
      break;
    case 13:
      this.markerTimers[3] = 1;
      break;
    case 31:
      this.gameOverShown = true;
      break;
    case 50:
      GameResources.playSound(9);
      break;
    case 51:
      GameResources.playSound(4);
      break;
    case 52:
      GameResources.playSound(8);
      break;
    case 53:
      GameResources.playSound(7);
      break;
    case 54:
      GameResources.playSound(6);
      break;
    case 55:
      GameResources.playSound(0);
      break;
    case 57:
      GameResources.playSound(3);
      break;
    case 58:
      GameResources.playSound(2);
      break;
    default:
      break;
    }
    if (event == -5151) {
      drawLoadingBar();
    }
  }

  /**
   * Goes through state 10, so run performs resetStage before the result screen (31) appears.
   * Zeroing bonusDelay restarts the count-up there.
   */
  public final void restartStage()
  {
    this.bonusDelay = 0;
    this.afterScreen = 31;
    this.screenState = 10;
  }

  public final void setFuel(int fuel)
  {
    // Starts a two-blink flash of the fuel bar in drawGame.
    this.flashTimer = 3;
    this.fuel = fuel;
  }

  /**
   * Finds the first row whose score is at or below the current score; ties therefore place the new
   * entry above the older one. Either path goes through state 10, so the stage is reset before
   * name entry (18) or, when no row qualifies, the ranking (15).
   */
  public final void checkRank()
  {
    for (int i = 0; i < 8; i++) {
      if (this.hiScores[i] <= this.score)
      {
        this.rankIndex = i;
        this.afterScreen = 18;
        this.screenState = 10;
        return;
      }
    }
    this.rankIndex = -1;
    this.afterScreen = 15;
    this.screenState = 10;
  }

  /**
   * Clears everything stage-specific: markers 0 and 1, all effects, the burst, flash and banner
   * sequences, and the engine state. It then releases stage sprite data.
   */
  private final void resetStage()
  {
    this.markerTimers[0] = -1;
    this.markerTimers[1] = -1;
    for (int i = 0; i < 30; i++) {
      this.effectPool[i].active = false;
    }
    this.activeEffects = 0;
    this.burstPoint[2] = -1;
    this.flashPoint[2] = -1;
    this.bannerState = -1;
    this.engine.reset();
    clearSprites();
    pauseBriefly();
  }

  /**
   * Empties the stage container and releases every renderer that the first ten script objects do
   * not use. The images runLoading loaded stay, and startStage reloads the rest per stage. Errors
   * from individual resets are ignored.
   */
  private final void clearSprites()
  {
    this.stageData.eventCount = 0;
    this.stageData.data = null;
    this.stageData.rendererIndices.tail = 0;
    this.stageData.events.tail = 0;
    pauseBriefly();
    // release every sprite type except those of the first ten script objects
    for (int i = 0; i < 65; i++)
    {
      int j;
      for (j = 0; j < 10; j++) {
        if (this.scriptObjects[j].rendererIndex == i) {
          break;
        }
      }
      if (j >= 10) {
        try
        {
          this.spriteTypes[i].reset();
        }
        catch (Exception ignored)
        {
        }
      }
    }
  }

  /**
   * New-game values: stage 1, fuel 100, main gun level 1, one special weapon, no medals or score.
   * It ends with a full stage reset.
   */
  private final void resetStats()
  {
    this.fuel = 100;
    this.weaponLevels[0] = 1;
    this.weaponLevels[1] = 0;
    this.weaponLevels[2] = 0;
    this.specialWeaponCount = 1;
    this.stageNumber = 1;
    this.medalCount = 0;
    this.score = 0;
    resetStage();
  }

  /**
   * Loads sounds only when the platform allows them. Both paths leave the loading bar at step 10
   * of 15.
   */
  private final void prepareSounds()
  {
    if (!GameResources.soundEnabled)
    {
      this.loadProgress = 9;
      drawLoadingBar();
      return;
    }
    GameResources.loadSounds();
    pauseBriefly();
    this.loadProgress = 9;
    drawLoadingBar();
  }

  private final void loadFonts()
  {
    this.font1Image = this.imageLoader.loadImage("font1");
    this.font2Image = this.imageLoader.loadImage("font2");
    this.fontExImage = this.imageLoader.loadImage("fontex");
  }

  private final void loadImages()
  {
    this.openingImage = this.imageLoader.loadImage("open");
    this.tileImage = this.imageLoader.loadImage("tile");
    this.arImage = this.imageLoader.loadImage("ar");
    this.gauzeImage = this.imageLoader.loadImage("gauze");
    this.btnImage = this.imageLoader.loadImage("btn");
    this.iconImage = this.imageLoader.loadImage("icon");
    this.ie2Image = this.imageLoader.loadImage("ie2");
    this.initImage = this.imageLoader.loadImage("init");

    // Only levels 1 and 2 draw pressImage on the title screen, so level 0 skips loading it.
    if ((GameResources.defaultLevel == 1) || (GameResources.defaultLevel == 2)) {
      this.pressImage = this.imageLoader.loadImage("press");
    }
  }

  private final void loadHudImages()
  {
    this.warningImage = this.imageLoader.loadImage("warning");
    this.ieImage = this.imageLoader.loadImage("ie");
    this.bsImage = this.imageLoader.loadImage("bs");
    this.xImage = this.imageLoader.loadImage("x");
    this.ibImage = this.imageLoader.loadImage("ib");
  }

  /**
   * Reads the four shared script files in a fixed order: tile layers, renderers, pattern table,
   * levels. The array sizes (65 renderers, 60 levels) match the loops in clearSprites and
   * startStage. stageData's two lists are created with sizes 28 and 68, and each stage script is
   * loaded into them later.
   */
  private final void loadScriptData()
  {
    this.stageData = new SpriteFrame();
    this.stageData.rendererIndices = new IntList(28);
    this.stageData.events = new IntList(68);
    byte[] data = readResource("/res/scriptdata/galdalio.bg");
    this.layers = this.engine.loadTileGrids(data, 0, null);
    pauseBriefly();
    this.spriteTypes = new Renderer[65];
    data = readResource("/res/scriptdata/galdalio.sr");
    this.engine.loadRenderers(this.spriteTypes, data, 0, null, false);
    pauseBriefly();
    this.patternTable = new DataChunk();
    data = readResource("/res/scriptdata/galdalio.sp");
    this.engine.loadDataChunk(this.patternTable, data, 0, null);
    pauseBriefly();
    this.scriptObjects = new Level[60];
    data = readResource("/res/scriptdata/galdalio.so");
    this.engine.loadLevels(this.scriptObjects, data, 0, null);
    pauseBriefly();
  }

  /**
   * Loads the current stage and starts its intro. screenState is -1 meanwhile, so keys have no
   * effect. Then stage counters are zeroed, the images of the sprite types this stage lists are
   * loaded, the engine is set up, and the weapons are built. Last come the intro boss layout and
   * state 22.
   */
  private final void startStage()
  {
    try
    {
      this.screenState = -1;
      GameResources.stopSound();
      drawTitle(false);
      // The stage script is chosen by number, for example stage 2 reads
      // "/res/scriptdata/galdalio.ss2".
      byte[] data = readResource(new StringBuffer("/res/scriptdata/galdalio.ss").append(this.stageNumber).toString());
      this.engine.loadStage(this.stageData, data);
      // The bar advances once at this point, once per sprite type the stage lists in rendererIndices,
      // and once more at the end, so 3 + tail leaves one step spare.
      this.loadTotal = (3 + this.stageData.rendererIndices.tail);
      this.loadProgress = 0;
      drawLoadingBar();
      this.stageMedalCount = 0;
      this.shotCount = 0;
      this.hitCount = 0;
      try
      {
        for (int i = 0; i < this.stageData.rendererIndices.tail; i++)
        {
          drawLoadingBar();
          this.spriteTypes[this.stageData.rendererIndices.values[i]].setImage(this.imageLoader.loadImage(this.spriteTypes[this.stageData.rendererIndices.values[i]].label));
          // Only the first script object using this renderer decides whether the "op-" sub-image
          // is loaded.
          for (int j = 0; j < 60; j++)
          {
            if (this.scriptObjects[j].rendererIndex != this.stageData.rendererIndices.values[i]) {
              continue;
            }
            if (this.scriptObjects[j].flashFrames > 0) {
              this.spriteTypes[this.stageData.rendererIndices.values[i]].setSubImage(this.imageLoader.loadImage(new StringBuffer("op-").append(this.spriteTypes[this.stageData.rendererIndices.values[i]].label).toString()));
            }
            break;
          }
        }
      }
      catch (Exception ignored)
      {
      }
      this.engine.setupStage(this.stageData, this.spriteTypes, this.layers, this.scriptObjects, this.patternTable);
      this.engine.initStage();
      buildWeapons(true);
      this.gameOverShown = false;
      if (this.stageNumber == 1)
      {
        this.stageTitle = GameResources.targetNames[(this.stageNumber - 1)];
        this.bossPartCount = 4;
        this.bossParts[0] = this.scriptObjects[46];
        this.bossParts[1] = this.scriptObjects[49];
        this.bossParts[2] = this.scriptObjects[47];
        this.bossParts[3] = this.scriptObjects[48];
        // Offsets are chained from part 0. For stage 1 the parts end at (26, 83), (56, 14), (49,
        // 87) and (88, 87), before drawIntro adds 44 to each y.
        this.bossPositions = new int[4][2];
        this.bossPositions[0][0] = 26;
        this.bossPositions[0][1] = 83;
        this.bossPositions[1][0] = (this.bossPositions[0][0] + 30);
        this.bossPositions[1][1] = (this.bossPositions[0][1] - 69);
        this.bossPositions[2][0] = (this.bossPositions[1][0] - 7);
        this.bossPositions[2][1] = (this.bossPositions[1][1] + 73);
        this.bossPositions[3][0] = (this.bossPositions[1][0] + 32);
        this.bossPositions[3][1] = (this.bossPositions[1][1] + 73);
        // Indexes into bossParts, in blink order, for the intro.
        this.bossOrder = new int[3];
        this.bossOrder[0] = 2;
        this.bossOrder[1] = 3;
        this.bossOrder[2] = 1;
      }
      else if (this.stageNumber == 2)
      {
        this.stageTitle = GameResources.targetNames[(this.stageNumber - 1)];
        this.bossPartCount = 4;
        this.bossParts[0] = this.scriptObjects[43];
        this.bossParts[1] = this.scriptObjects[45];
        this.bossParts[2] = this.scriptObjects[44];
        this.bossParts[3] = this.scriptObjects[44];
        this.bossPositions = new int[4][2];
        this.bossPositions[0][0] = 31;
        this.bossPositions[0][1] = 35;
        this.bossPositions[1][0] = (this.bossPositions[0][0] + 27);
        this.bossPositions[1][1] = (this.bossPositions[0][1] - 14);
        this.bossPositions[2][0] = (this.bossPositions[1][0] - 47);
        this.bossPositions[2][1] = (this.bossPositions[1][1] + 8);
        this.bossPositions[3][0] = (this.bossPositions[1][0] + 61);
        this.bossPositions[3][1] = (this.bossPositions[1][1] + 9);
        this.bossOrder = new int[3];
        this.bossOrder[0] = 2;
        this.bossOrder[1] = 3;
        this.bossOrder[2] = 1;
      }
      else if (this.stageNumber == 3)
      {
        this.stageTitle = GameResources.targetNames[(this.stageNumber - 1)];
        this.bossPartCount = 4;
        this.bossParts[0] = this.scriptObjects[39];
        this.bossParts[1] = this.scriptObjects[42];
        this.bossParts[2] = this.scriptObjects[40];
        this.bossParts[3] = this.scriptObjects[41];
        this.bossPositions = new int[4][2];
        this.bossPositions[0][0] = 31;
        this.bossPositions[0][1] = 71;
        this.bossPositions[1][0] = (this.bossPositions[0][0] + 28);
        this.bossPositions[1][1] = (this.bossPositions[0][1] - 49);
        this.bossPositions[2][0] = (this.bossPositions[1][0] - 1);
        this.bossPositions[2][1] = (this.bossPositions[1][1] + 60);
        this.bossPositions[3][0] = (this.bossPositions[1][0] + 29);
        this.bossPositions[3][1] = (this.bossPositions[1][1] + 60);
        this.bossOrder = new int[3];
        this.bossOrder[0] = 2;
        this.bossOrder[1] = 3;
        this.bossOrder[2] = 1;
      }
      else if (this.stageNumber == 4)
      {
        this.stageTitle = GameResources.targetNames[(this.stageNumber - 1)];
        this.bossPartCount = 1;
        this.bossParts[0] = this.scriptObjects[34];
        this.bossPositions = new int[4][2];
        this.bossPositions[0][0] = 61;
        this.bossPositions[0][1] = 47;
        // An empty order makes drawIntro skip straight to the good-luck text.
        this.bossOrder = new int[0];
      }
      else
      {
        this.stageTitle = GameResources.targetNames[4];
        this.bossPartCount = 0;
        this.bossPositions = null;
        this.bossOrder = null;
      }
      this.introFrame = 0;
      drawLoadingBar();
      this.screenState = 22;
    }
    catch (Exception ignored)
    {
    }
  }

  /**
   * Fills effects from slot 0 with the main gun actors, then the first side weapon, then the
   * second. i tracks the next free slot and ends as the count handed to the engine. For the solo
   * craft at levels {2, 1, 0}, that is 3 + 2 = 5 actors. A weapon at level 0 adds none. The other
   * craft uses scriptObjects[3] for its main gun and scriptObjects[1] for its third weapon, the
   * reverse of the solo craft.
   */
  private final void buildWeapons(boolean reset)
  {
    int i = 0;
    if (this.soloPlane)
    {
      if (this.weaponLevels[0] == 1)
      {
        this.effects[0].setup(this.scriptObjects[1], 4, -10, 2, 0, 0, 10, false, false);
        this.effects[1].setup(this.scriptObjects[1], 23, -10, 2, 0, 0, 10, false, false);
        i = 2;
      }
      else if (this.weaponLevels[0] == 2)
      {
        this.effects[0].setup(this.scriptObjects[1], 4, -5, 3, 0, 0, 10, false, false);
        this.effects[1].setup(this.scriptObjects[1], 13, -11, 3, 0, 0, 10, false, false);
        this.effects[2].setup(this.scriptObjects[1], 23, -5, 3, 0, 0, 10, false, false);
        i = 3;
      }
      else if (this.weaponLevels[0] == 3)
      {
        this.effects[0].setup(this.scriptObjects[1], 4, -5, 3, 0, 0, 10, false, false);
        this.effects[1].setup(this.scriptObjects[1], 9, -11, 3, 0, 0, 10, false, false);
        this.effects[2].setup(this.scriptObjects[1], 18, -11, 3, 0, 0, 10, false, false);
        this.effects[3].setup(this.scriptObjects[1], 23, -5, 3, 0, 0, 10, false, false);
        i = 4;
      }
      else if (this.weaponLevels[0] == 4)
      {
        this.effects[0].setup(this.scriptObjects[1], 1, -5, 3, 0, 0, 10, false, false);
        this.effects[1].setup(this.scriptObjects[1], 7, -9, 3, 0, 0, 10, false, false);
        this.effects[2].setup(this.scriptObjects[1], 13, -13, 3, 0, 0, 10, false, false);
        this.effects[3].setup(this.scriptObjects[1], 20, -9, 3, 0, 0, 10, false, false);
        this.effects[4].setup(this.scriptObjects[1], 26, -5, 3, 0, 0, 10, false, false);
        i = 5;
      }
      if (this.weaponLevels[1] == 1)
      {
        this.effects[i].setup(this.scriptObjects[2], -4, -5, 14, 0, 0, -1, false, false);
        this.effects[(i + 1)].setup(this.scriptObjects[2], 31, -5, 14, 0, 2, -1, false, false);
        i += 2;
      }
      else if (this.weaponLevels[1] == 2)
      {
        this.effects[i].setup(this.scriptObjects[2], -4, -5, 15, 0, 5, -1, false, false);
        this.effects[(i + 1)].setup(this.scriptObjects[2], 0, -5, 15, 0, 0, -1, false, false);
        this.effects[(i + 2)].setup(this.scriptObjects[2], 27, -5, 15, 0, 2, -1, false, false);
        this.effects[(i + 3)].setup(this.scriptObjects[2], 31, -5, 15, 0, 6, -1, false, false);
        i += 4;
      }
      else if (this.weaponLevels[1] == 3)
      {
        this.effects[i].setup(this.scriptObjects[2], -6, -5, 17, 0, 5, -1, false, false);
        this.effects[(i + 1)].setup(this.scriptObjects[2], 0, -5, 17, 0, 0, -1, false, false);
        this.effects[(i + 2)].setup(this.scriptObjects[2], 0, -7, 17, 0, 3, -1, false, false);
        this.effects[(i + 3)].setup(this.scriptObjects[2], 27, -7, 17, 0, 4, -1, false, false);
        this.effects[(i + 4)].setup(this.scriptObjects[2], 27, -5, 17, 0, 2, -1, false, false);
        this.effects[(i + 5)].setup(this.scriptObjects[2], 33, -5, 17, 0, 6, -1, false, false);
        i += 6;
      }
      if (this.weaponLevels[2] == 1)
      {
        this.effects[i].setup(this.scriptObjects[3], -7, -18, 32, 16, 0, 12, true, true);
        this.effects[(i + 1)].setup(this.scriptObjects[3], 34, -18, 32, 0, 0, 13, true, true);
        i += 2;
      }
      else if (this.weaponLevels[2] == 2)
      {
        this.effects[i].setup(this.scriptObjects[3], -7, -18, 23, 0, 0, 12, true, true);
        this.effects[(i + 1)].setup(this.scriptObjects[3], 34, -18, 23, 0, 0, 13, true, true);
        i += 2;
      }
      else if (this.weaponLevels[2] == 3)
      {
        this.effects[i].setup(this.scriptObjects[3], -7, -18, 16, 0, 0, 12, true, true);
        this.effects[(i + 1)].setup(this.scriptObjects[3], 34, -18, 16, 8, 0, 13, true, true);
        i += 2;
      }
    }
    else
    {
      if (this.weaponLevels[0] == 1)
      {
        this.effects[0].setup(this.scriptObjects[3], 12, -28, 6, 0, 0, 11, true, true);
        i = 1;
      }
      else if (this.weaponLevels[0] == 2)
      {
        this.effects[0].setup(this.scriptObjects[3], 8, -28, 10, 0, 0, 11, true, true);
        this.effects[1].setup(this.scriptObjects[3], 16, -28, 10, 0, 0, 11, true, true);
        i = 2;
      }
      else if (this.weaponLevels[0] == 3)
      {
        this.effects[0].setup(this.scriptObjects[3], 8, -28, 8, 0, 0, 11, true, true);
        this.effects[1].setup(this.scriptObjects[3], 16, -28, 8, 5, 0, 11, true, true);
        i = 2;
      }
      else if (this.weaponLevels[0] == 4)
      {
        this.effects[0].setup(this.scriptObjects[3], 8, -28, 7, 0, 0, 11, true, true);
        this.effects[1].setup(this.scriptObjects[3], 16, -28, 7, 0, 0, 11, true, true);
        i = 2;
      }
      if (this.weaponLevels[1] == 1)
      {
        this.effects[i].setup(this.scriptObjects[2], -4, -5, 14, 0, 0, -1, false, false);
        this.effects[(i + 1)].setup(this.scriptObjects[2], 31, -5, 14, 0, 2, -1, false, false);
        i += 2;
      }
      else if (this.weaponLevels[1] == 2)
      {
        this.effects[i].setup(this.scriptObjects[2], -4, -5, 15, 0, 5, -1, false, false);
        this.effects[(i + 1)].setup(this.scriptObjects[2], 0, -5, 15, 0, 0, -1, false, false);
        this.effects[(i + 2)].setup(this.scriptObjects[2], 27, -5, 15, 0, 2, -1, false, false);
        this.effects[(i + 3)].setup(this.scriptObjects[2], 31, -5, 15, 0, 6, -1, false, false);
        i += 4;
      }
      else if (this.weaponLevels[1] == 3)
      {
        this.effects[i].setup(this.scriptObjects[2], -6, -5, 17, 0, 5, -1, false, false);
        this.effects[(i + 1)].setup(this.scriptObjects[2], 0, -5, 17, 0, 0, -1, false, false);
        this.effects[(i + 2)].setup(this.scriptObjects[2], 0, -7, 17, 0, 3, -1, false, false);
        this.effects[(i + 3)].setup(this.scriptObjects[2], 27, -7, 17, 0, 4, -1, false, false);
        this.effects[(i + 4)].setup(this.scriptObjects[2], 27, -5, 17, 0, 2, -1, false, false);
        this.effects[(i + 5)].setup(this.scriptObjects[2], 33, -5, 17, 0, 6, -1, false, false);
        i += 6;
      }
      if (this.weaponLevels[2] == 1)
      {
        this.effects[i].setup(this.scriptObjects[1], -1, -10, 6, 0, 0, 10, false, false);
        this.effects[(i + 1)].setup(this.scriptObjects[1], 28, -10, 6, 0, 0, 10, false, false);
        i += 2;
      }
      else if (this.weaponLevels[2] == 2)
      {
        this.effects[i].setup(this.scriptObjects[1], -1, -10, 4, 2, 0, 10, false, false);
        this.effects[(i + 1)].setup(this.scriptObjects[1], 28, -10, 4, 0, 0, 10, false, false);
        i += 2;
      }
      else if (this.weaponLevels[2] == 3)
      {
        this.effects[i].setup(this.scriptObjects[1], -1, -10, 3, 0, 0, 10, false, false);
        this.effects[(i + 1)].setup(this.scriptObjects[1], 28, -10, 3, 0, 0, 10, false, false);
        i += 2;
      }
    }
    // The engine gets the craft object, the actor array with its used count, specials, fuel and
    // the reset flag. Auto fire is copied right after.
    this.engine.setupPlayer(this.scriptObjects[(this.soloPlane ? 0 : 9)], this.effects, this.soloPlane, i, this.specialWeaponCount, this.fuel, reset);
    this.engine.autoFire = this.autoFire;
  }

  /**
   * Advances the two multi-frame explosion sequences by one step each call. The burst adds one
   * large effect and two rings of five on consecutive frames. The flash adds a large effect, waits
   * a frame, then spawns rings over five frames with the radius widening from 38 to 75.
   */
  private final void updateEffects()
  {
    switch (this.burstPoint[2])
    {
    case 0:
      spawnEffect(2, this.burstPoint[0] + SceneEngine.random(-6, 6), this.burstPoint[1] + SceneEngine.random(-6, 6));

      spawnBurst(5, 3, this.burstPoint[0], this.burstPoint[1], 0, 15);
      this.burstPoint[2] = 1;
      break;
    case 1:
      spawnBurst(5, 3, this.burstPoint[0], this.burstPoint[1], 15, 25);
      this.burstPoint[2] = -1;
    }

    switch (this.flashPoint[2])
    {
    case 0:
      spawnEffect(2, this.flashPoint[0] + SceneEngine.random(-6, 6), this.flashPoint[1] + SceneEngine.random(-6, 6));
      this.flashPoint[2]++;
      break;
    case 1:
      spawnBurst(4, 1, this.flashPoint[0], this.flashPoint[1], 15, 25);
      this.flashPoint[2]++;
      break;
    case 2:
      this.flashPoint[2]++;
      break;
    case 3:
      spawnBurst(3, 1, this.flashPoint[0], this.flashPoint[1], 0, 38);
      spawnBurst(3, 3, this.flashPoint[0], this.flashPoint[1], 0, 38);
      this.flashPoint[2]++;
      break;
    case 4:
      spawnBurst(4, 1, this.flashPoint[0], this.flashPoint[1], 0, 47);
      spawnBurst(4, 3, this.flashPoint[0], this.flashPoint[1], 0, 47);
      this.flashPoint[2]++;
      break;
    case 5:
      spawnBurst(5, 1, this.flashPoint[0], this.flashPoint[1], 0, 56);
      spawnBurst(5, 3, this.flashPoint[0], this.flashPoint[1], 0, 56);
      this.flashPoint[2]++;
      break;
    case 6:
      spawnBurst(8, 3, this.flashPoint[0], this.flashPoint[1], 0, 65);
      this.flashPoint[2]++;
      break;
    case 7:
      spawnBurst(6, 3, this.flashPoint[0], this.flashPoint[1], 0, 75);
      this.flashPoint[2] = -1;
    default:
      break;
    }

  }

  /**
   * Stage intro. Frame 1 runs a full engine frame so the scene has content; later frames only
   * redraw it. The heading appears after frame 4 and the title after frame 12. From frame 21 each
   * boss part in bossOrder blinks for four frames (the first for three). The good-luck text then
   * blinks until 24 + 4n and stays until 32 + 4n, where n is the number of blinking parts. Play
   * starts after that. With three parts, play starts at frame 44.
   */
  private final void drawIntro()
  {
    this.introFrame += 1;
    if (this.introFrame == 1)
    {
      this.engine.beginFrame();
      drawGame();
      this.engine.endFrame();
    }
    else
    {
      drawGame();
    }
    drawText(new StringBuffer("\u5173\u5361 ").append(this.stageNumber).toString(), 25, 14, 1, 20);
    drawPanel(5, 34, 166, 160, true);
    if (this.introFrame > 4) {
      drawText("\u4e3b\u8981\u76ee\u6807", 10, 39, 0, 20);
    }
    if (this.introFrame > 12) {
      drawText(this.stageTitle, 166, 46, 0, 8);
    }
    if (this.bossPartCount != 0)
    {
      for (int j = 0; j < this.bossPartCount; j++) {
        this.spriteTypes[this.bossParts[j].rendererIndex].drawImageClipped(this.backGraphics, this.bossPositions[j][0], 44 + this.bossPositions[j][1], this.bossParts[j].sprites[0]);
      }
    }
    else {
      drawText("? ? ? ? ?", 88, 112, 0, 1);
    }
    if (this.introFrame <= 20) {
      return;
    }
    int j;
    if (this.bossOrder != null)
    {
      int k = this.bossOrder.length;
      // blink the boss parts one after another
      for (j = 0; j < k; j++) {
        if (this.introFrame < 24 + 4 * j)
        {
          if (this.introFrame % 2 == 1) {
            this.spriteTypes[this.bossParts[this.bossOrder[j]].rendererIndex].drawSubImage(this.backGraphics, this.bossPositions[this.bossOrder[j]][0], 44 + this.bossPositions[this.bossOrder[j]][1]);
          }
          return;
        }
      }
    }
    else {
      j = 0;
    }
    if (this.introFrame < 24 + 4 * j)
    {
      if (this.introFrame % 2 == 1) {
        drawText("\u795d\u4f60\u597d\u8fd0", 166, 178, 0, 8);
      }
      return;
    }
    if (this.introFrame < 32 + 4 * j)
    {
      drawText("\u795d\u4f60\u597d\u8fd0", 166, 178, 0, 8);
      return;
    }
    GameResources.playSound(0);
    this.screenState = 21;
  }

  /**
   * Draws one play frame in layers: background, objects up to layer 13, the scene, then player,
   * markers, effects, objects up to 15, items, the remaining objects, the banner and the HUD. Each
   * drawObjects call returns where the next pass starts. When drawScene returns false, everything
   * after it, HUD included, is skipped.
   */
  private final void drawGame()
  {
    this.backGraphics.setClip(0, 0, 176, 208);
    this.engine.drawBackground(this.backGraphics);
    int i = this.engine.drawObjects(this.backGraphics, this.engine.objectStart, 13);
    if (!this.engine.drawScene(this.backGraphics)) {
      return;
    }
    this.engine.drawPlayer(this.backGraphics);
    int j;
    // onEvent sets these timers to 1, so each marker shows for a single frame per trigger.
    // resetStage sets two of them to -1, which also keeps them hidden.
    if (this.markerTimers[0] > 0)
    {
      this.markerTimers[0] -= 1;
      drawImageClipped(this.bsImage, this.engine.playerX() - 12, this.engine.playerY() - 15, 0, 0, 24, 17);
    }
    if (this.markerTimers[1] > 0)
    {
      this.markerTimers[1] -= 1;
      drawImageClipped(this.bsImage, this.engine.playerX() - 11, this.engine.playerY() - 20, 24, 0, 25, 17);
    }
    if (this.markerTimers[2] > 0)
    {
      this.markerTimers[2] -= 1;
      drawImageClipped(this.bsImage, this.engine.playerX() - 30, this.engine.playerY() - 7, 24, 0, 25, 17);
    }
    if (this.markerTimers[3] > 0)
    {
      this.markerTimers[3] -= 1;
      drawImageClipped(this.bsImage, this.engine.playerX() + 11, this.engine.playerY() - 7, 24, 0, 25, 17);
    }
    updateEffects();
    // k counts active effects still to draw, so the scan stops after the last active slot instead
    // of checking all 30.
    int k = this.activeEffects;
    for (int m = 0; m < 30; m++)
    {
      if (this.effectPool[m].active)
      {
        this.effectPool[m].sprite.drawImageClipped(this.backGraphics, this.effectPool[m].posX, this.effectPool[m].posY, this.effectPool[m].level.sprites[this.effectPool[m].frame]);

        k--;
        this.effectPool[m].frame += 1;
        // Effects built from effectDefs[0] live for two frames and all others for four, so every
        // Level used here needs at least that many sprite frames.
        if ((this.effectPool[m].level == this.effectDefs[0]) && (this.effectPool[m].frame > 1))
        {
          this.effectPool[m].active = false;
          this.activeEffects -= 1;
        }
        else if (this.effectPool[m].frame > 3)
        {
          this.effectPool[m].active = false;
          this.activeEffects -= 1;
        }
      }
      if (k <= 0) {
        break;
      }
    }
    j = this.engine.drawObjects(this.backGraphics, i, 15);
    this.engine.drawItems(this.backGraphics, this.itemTemplate);
    this.engine.drawObjects(this.backGraphics, j, 100);
    // The banner runs 22 frames. Frames 0 to 3 open it as thin slices and 4 and 5 as larger bands.
    // Frames 6, 8, 10 and 12 are blank flashes between full frames, and 19 to 21 close it in
    // reverse.
    if (this.bannerState >= 0)
    {
      switch (this.bannerState)
      {
      case 0:
      case 21:
        drawImageClipped(this.warningImage, 22, 85, 0, 0, 131, 3);
        break;
      case 1:
        drawImageClipped(this.warningImage, 22, 85, 0, 3, 131, 3);
        break;
      case 2:
      case 20:
        drawImageClipped(this.warningImage, 22, 85, 0, 6, 131, 3);
        break;
      case 3:
        drawImageClipped(this.warningImage, 22, 85, 0, 9, 131, 3);
        break;
      case 4:
      case 19:
        drawImageClipped(this.warningImage, 22, 79, 0, 11, 131, 14);
        break;
      case 5:
        drawImageClipped(this.warningImage, 22, 73, 0, 24, 131, 26);
        break;
      case 6:
      case 8:
      case 10:
      case 12:
        this.backGraphics.setClip(22, 70, 131, 32);
        this.backGraphics.setColor(16777215);
        this.backGraphics.fillRect(22, 70, 131, 32);
        break;
      default:
        drawImageClipped(this.warningImage, 22, 70, 0, 50, 131, 32);
      }

      this.bannerState += 1;
      if (this.bannerState > 21) {
        this.bannerState = -1;
      }
    }
    if (this.soloPlane) {
      drawImageClipped(this.ibImage, 0, 12, 19, 0, 20, 21);
    } else {
      drawImageClipped(this.ibImage, 0, 12, 0, 0, 19, 21);
    }
    // Special count under its icon; at zero the icon is also crossed out.
    drawAlignedText(new StringBuffer("X").append(this.specialWeaponCount).toString(), 2, 33, 0, 20);
    if (this.specialWeaponCount == 0) {
      drawImageClipped(this.xImage, 3, 16, 0, 0, 13, 13);
    }
    drawImageClipped(this.ibImage, 0, 46, 39, 0, 22, 23);
    drawAlignedText(new StringBuffer("X").append(this.medalCount).toString(), 2, 69, 0, 20);
    // The fuel gauge is 100 pixels tall at (4, 89). The empty part, 100 - fuel pixels, is painted
    // over it from the top: fuel 70 covers the top 30. Below 25 fuel, the empty part alternates
    // colour every three frames.
    this.backGraphics.setClip(0, 0, 176, 208);
    this.backGraphics.drawImage(this.ieImage, 1, 86, Graphics.TOP | Graphics.LEFT);
    if (this.flashTimer % 2 == 1)
    {
      this.backGraphics.setColor(16777215);
      this.backGraphics.fillRect(4, 89, 4, 100);
      if (this.fuel < 25) {
        this.blinkPhase = ((this.blinkPhase + 1) % 6);
      }
    }
    else
    {
      if (this.fuel < 25)
      {
        if (this.blinkPhase < 3) {
          this.backGraphics.setColor(0);
        } else {
          this.backGraphics.setColor(8388608);
        }
        this.blinkPhase = ((this.blinkPhase + 1) % 6);
      }
      else
      {
        this.backGraphics.setColor(0);
      }
      this.backGraphics.fillRect(4, 89, 4, 100 - this.fuel);
    }
    if (this.flashTimer > 0) {
      this.flashTimer -= 1;
    }
    if (this.gameOverShown) {
      drawText("\u6e38 \u620f \u7ed3 \u675f", 88, 81, 1, 17);
    }
  }

  /**
   * The game thread. After optional loading it shows the title (state 1) and loops forever. Each
   * pass first performs the state's update step: a play frame for 21, a reset for 10, stage
   * loading for 20. It then draws the screen for the resulting state in the same pass, so a reset
   * or a stage load is followed at once by its next screen. An exception anywhere ends the loop,
   * since the catch sits outside it.
   */
  public final void run()
  {
    try
    {
      if (GameResources.defaultLevel == 1) {
        runLoading();
      }
      pauseBriefly();
      GameResources.playSound(0);
      this.screenState = 1;
      long deadline = System.currentTimeMillis();
      while (true)
      {
        // While soundBlocked is set (after hideNotify), the game does not advance; the loop only
        // shows a continue prompt until keyPressed clears the flag.
        if (!GameResources.soundBlocked)
        {
          if (this.screenState == 21)
          {
            this.engine.beginFrame();
            drawGame();
            this.engine.endFrame();
          }
          else if (this.screenState == 10)
          {
            resetStage();
            this.screenState = this.afterScreen;
          }
          else if (this.screenState == 20)
          {
            startStage();
          }
          if (this.screenState == 22) {
            drawIntro();
          } else if (this.screenState == 23) {
            drawPauseMenu();
          } else if (this.screenState == 11) {
            drawMainMenu();
          } else if (this.screenState == 16) {
            drawNoData();
          } else if (this.screenState == 12) {
            drawArchive();
          } else if (this.screenState == 13) {
            drawHelp();
          } else if (this.screenState == 14) {
            drawSettings();
          } else if (this.screenState == 17)
          {
            if (!hintShown)
            {
              GameResources.playSound(0);
              hintShown = true;
            }
            drawAbout();
          }
          else if (this.screenState == 15) {
            drawRanking();
          } else if (this.screenState == 18) {
            drawNameEntry();
          } else if (this.screenState == 1) {
            drawTitle(true);
          } else if (this.screenState == 19) {
            drawPlaneSelect();
          } else if (this.screenState == 1500) {
            drawInfo();
          } else if (this.screenState == 32) {
            drawSaveConfirm();
          } else if (this.screenState == 33) {
            drawSaved();
          } else if (this.screenState == 31) {
            drawStageResult();
          } else if (this.screenState == 41) {
            drawUpgrade();
          } else if (this.screenState == 42) {
            drawNextStageConfirm();
          } else if (this.screenState == 43) {
            drawUpgradeResult();
          } else if (this.screenState == 51) {
            drawEnding();
          }
          repaint();
          serviceRepaints();
          // Fixed-rate loop aiming at one frame per frameDelay ms. deadline is that of the previous
          // frame. If a frame overran, the sleep is clamped to 0 and the deadline
          // restarts from now, so lost time is never made up with shorter frames.
          long now = System.currentTimeMillis();
          // Example with frameDelay 100: previous deadline 1000 and now 1070 give a 30 ms sleep
          // and a new deadline of 1100. If now is 1130, the sleep is 0 and the deadline becomes
          // 1130.
          long delay = this.frameDelay + deadline - now;
          if (delay < 0L) {
            delay = 0L;
          }
          deadline = now + delay;
          Thread.sleep(delay);
        }
        else
        {
          this.backGraphics.setClip(0, 0, 176, 208);
          this.backGraphics.setColor(16777215);
          this.backGraphics.fillRect(0, 0, 176, 208);
          this.backGraphics.setColor(0);
          this.backGraphics.drawString("\u6309\u4efb\u610f\u952e\u7ee7\u7eed", 88, 70, Graphics.TOP | Graphics.HCENTER);
          repaint();
          serviceRepaints();
          Thread.yield();
        }
      }
    }
    catch (Exception ignored)
    {
    }
  }

  /**
   * All input except play is handled here by switching on screenState. keyCode -6 and -7 act as
   * the left and right soft keys, matching the sides where drawBottomButton places their labels.
   */
  public final void keyPressed(int keyCode)
  {
    // The first key after the canvas was hidden only resumes; in play it also passes -100 to
    // engine.onKeyReleased before resuming.
    if (GameResources.soundBlocked)
    {
      if (this.screenState == 21) {
        this.engine.onKeyReleased(-100);
      }
      GameResources.soundBlocked = false;
      return;
    }
    int action;
    // Number keys and star/pound never use getGameAction's own mapping. Only 2, 4, 6, 8 and 5 get
    // a direction or fire below, and the pause menu keeps digits for its numbered items.
    if ((keyCode >= KEY_NUM0) && (keyCode <= KEY_NUM9)) {
      action = -1;
    }
    else if ((keyCode == KEY_STAR) || (keyCode == KEY_POUND)) {
      action = -1;
    }
    else {
      action = getGameAction(keyCode);
    }
    // number keys 2/4/6/8/5 act as up/left/right/down/fire
    if (this.screenState != 23)
    {
      if (keyCode == KEY_NUM2) {
        action = UP;
      } else if (keyCode == KEY_NUM4) {
        action = LEFT;
      } else if (keyCode == KEY_NUM6) {
        action = RIGHT;
      } else if (keyCode == KEY_NUM8) {
        action = DOWN;
      } else if (keyCode == KEY_NUM5) {
        action = FIRE;
      }
    }

    switch (this.screenState)
    {
    case 1:
      // '#' opens the info screen; every other key the main menu.
      this.screenState = keyCode == KEY_POUND ? 1500 : 11;
      break;
    case 11:
      if (action == UP)
      {
        // Adding 6 modulo 7 steps back one with wrap-around: 0 becomes 6.
        this.mainIndex = ((this.mainIndex + 6) % 7);
      }
      else if (action == DOWN)
      {
        this.mainIndex = ((this.mainIndex + 1) % 7);
      }
      else if ((action == FIRE) || (keyCode == -6))
      {
        if (this.mainIndex == 0)
        {
          this.slideTimer = 0;
          this.slideDone = true;
          this.screenState = 19;
        }
        else if (this.mainIndex == 1)
        {
          // saveData[0] is the stage of the last save, and 0 means no save exists.
          if (this.saveData[0] != 0)
          {
            this.loadChoice = 0;
            this.screenState = 12;
          }
          else
          {
            this.noDataTimer = 20;
            this.screenState = 16;
          }
        }
        else if (this.mainIndex == 2)
        {
          helpPage = 0;
          this.screenState = 13;
        }
        else if (this.mainIndex == 3)
        {
          this.autoFireOn = this.autoFire;
          this.soundOn = GameResources.soundOn;
          this.settingsConfirm = true;
          this.afterScreen = 11;
          this.screenState = 14;
        }
        else if (this.mainIndex == 4)
        {
          this.rankIndex = -1;
          this.screenState = 15;
        }
        else if (this.mainIndex == 5)
        {
          this.aboutPage = 0;
          this.screenState = 17;
        }
        else if (this.mainIndex == 6)
        {
          GameResources.stopSound();
          this.midlet.destroyApp(true);
        }
      }
      break;
    case 12:
      if ((action == UP) || (action == DOWN))
      {
        this.loadChoice = (1 - this.loadChoice);
      }
      else if ((action == FIRE) || (keyCode == -6))
      {
        if (this.loadChoice == 0)
        {
          // Restores the progress block. The stored stage is the one already cleared, so the
          // next-stage prompt adds one before playing.
          this.stageNumber = this.saveData[0];
          this.weaponLevels[0] = this.saveData[1];
          this.weaponLevels[1] = this.saveData[2];
          this.weaponLevels[2] = this.saveData[3];
          this.fuel = this.saveData[4];
          this.specialWeaponCount = this.saveData[5];
          if (this.saveData[6] == 1) {
            this.soloPlane = true;
          } else {
            this.soloPlane = false;
          }
          this.medalCount = this.saveData[7];
          // Score bytes are big-endian; masking with 0xFF stops sign extension, so a stored byte
          // -1 counts as 255.
          this.score = (((this.saveData[8] & 0xFF) << 24) + ((this.saveData[9] & 0xFF) << 16) + ((this.saveData[10] & 0xFF) << 8) + (this.saveData[11] & 0xFF));

          // The snapshot lets the next-stage prompt undo purchases back to the loaded state.
          this.statsBackup[0] = this.weaponLevels[0];
          this.statsBackup[1] = this.weaponLevels[1];
          this.statsBackup[2] = this.weaponLevels[2];
          this.statsBackup[3] = this.fuel;
          this.statsBackup[4] = this.specialWeaponCount;
          this.statsBackup[5] = this.medalCount;
          this.firstRun = false;
          this.resultType = 0;
          this.screenTimer = 30;
          this.upgradeIndex = 0;
          this.screenState = 43;
        }
        else
        {
          this.screenState = 11;
        }
      }
      break;
    case 13:
      if (keyCode == -7)
      {
        helpPage = 1 - helpPage;
      }
      else if (keyCode == -6)
      {
        this.screenState = 11;
      }
      break;
    case 14:
      if (action == UP)
      {
        // Adding 2 modulo 3 steps up with wrap-around. When sound is not available, row 1 is
        // skipped: to 0 going up, to 2 going down.
        this.settingsIndex = ((this.settingsIndex + 2) % 3);
        if ((this.settingsIndex == 1) && (!GameResources.soundEnabled)) {
          this.settingsIndex = 0;
        }
      }
      else if (action == DOWN)
      {
        this.settingsIndex = ((this.settingsIndex + 1) % 3);
        if ((this.settingsIndex == 1) && (!GameResources.soundEnabled)) {
          this.settingsIndex = 2;
        }
      }
      else if ((action == LEFT) || (action == RIGHT))
      {
        if (this.settingsIndex == 0) {
          this.autoFireOn = (!this.autoFireOn);
        } else if (this.settingsIndex == 1) {
          this.soundOn = (!this.soundOn);
        } else {
          this.settingsConfirm = (!this.settingsConfirm);
        }
      }
      else if ((action == FIRE) || (keyCode == -6))
      {
        if (this.settingsIndex == 0) {
          this.autoFireOn = (!this.autoFireOn);
        } else if (this.settingsIndex == 1) {
          this.soundOn = (!this.soundOn);
        } else if (this.settingsIndex == 2) {
          // Only confirm commits the working copies and saves them; cancel leaves the live
          // settings as they were.
          if (this.settingsConfirm)
          {
            this.autoFire = this.autoFireOn;
            GameResources.soundOn = this.soundOn;
            if (!GameResources.soundOn) {
              GameResources.stopSound();
            }
            writeSave();
          }
          // When returning to play, the engine's copy of auto fire must be updated too, since
          // buildWeapons will not run again.
          if (this.afterScreen == 21) {
            this.engine.autoFire = this.autoFire;
          }
          this.screenState = this.afterScreen;
        }
      }
      break;
    case 15:
      if (keyCode == -6) {
        this.screenState = 11;
      }
      break;
    case 16:
      this.noDataTimer = 0;
      this.screenState = 11;
      break;
    case 17:
      if (keyCode == -7)
      {
        if (this.aboutPage < GameResources.aboutLastPage) {
          this.aboutPage += 1;
        } else {
          this.aboutPage = 0;
        }
      }
      else if (keyCode == -6) {
        this.screenState = 11;
      }
      break;
    case 18:
      if (action == LEFT)
      {
        this.nameCursor = ((this.nameCursor + 3) % 4);
      }
      else if (action == RIGHT)
      {
        this.nameCursor = ((this.nameCursor + 1) % 4);
      }
      else if (action == UP)
      {
        if (this.nameCursor < 3) {
          // Adding charset.length - 1 steps back one letter with wrap-around, so 'A' goes to the
          // last symbol.
          this.nameChars[this.nameCursor] = ((this.nameChars[this.nameCursor] + charset.length - 1) % charset.length);
        }
      }
      else if (action == DOWN)
      {
        if (this.nameCursor < 3) {
          this.nameChars[this.nameCursor] = ((this.nameChars[this.nameCursor] + 1) % charset.length);
        }
      }
      else if ((action == FIRE) || (keyCode == -6))
      {
        if (this.nameCursor == 3)
        {
          int k;
          // Shifts rows rankIndex..6 down one place, dropping the last row. With rankIndex 2, rows
          // 2 to 6 move to 3 to 7. The loop ends with k equal to rankIndex, so the stage below
          // goes into the new row.
          for (k = 7; k > this.rankIndex; k--)
          {
            this.hiScores[k] = this.hiScores[(k - 1)];
            this.hiNames[k][0] = this.hiNames[(k - 1)][0];
            this.hiNames[k][1] = this.hiNames[(k - 1)][1];
            this.hiNames[k][2] = this.hiNames[(k - 1)][2];
            this.hiStages[k] = this.hiStages[(k - 1)];
          }
          this.hiScores[this.rankIndex] = this.score;
          this.hiNames[this.rankIndex][0] = charset[this.nameChars[0]];
          this.hiNames[this.rankIndex][1] = charset[this.nameChars[1]];
          this.hiNames[this.rankIndex][2] = charset[this.nameChars[2]];
          this.hiStages[k] = this.stageNumber;
          writeSave();
          this.screenState = 15;
        }
        else
        {
          this.nameChars[this.nameCursor] = ((this.nameChars[this.nameCursor] + 1) % charset.length);
        }
      }
      break;
    case 19:
      if ((action == LEFT) || (action == RIGHT) || (action == UP) || (action == DOWN))
      {
        // Direction keys are ignored until the slide animation has finished.
        if (this.slideTimer > 0) {
          break;
        }
        this.soloPlane = (!this.soloPlane);
        this.slideTimer = 5;
        this.slideDone = false;
      }
      else if ((action == FIRE) || (keyCode == -6))
      {
        // Fire starts a new game with fresh stats; state 20 makes run load stage 1.
        resetStats();
        this.screenState = 20;
      }
      else if (keyCode == -7)
      {
        this.screenState = 11;
      }
      break;
    case 21:
      if ((action == LEFT) || (action == RIGHT) || (action == UP) || (action == DOWN) || (action == FIRE))
      {
        this.engine.onKeyPressed(action);
      }
      else if (keyCode == KEY_NUM7)
      {
        this.engine.onKeyPressed(keyCode);
      }
      else if (keyCode == -6)
      {
        // Pausing is refused once the game over text is showing.
        if (this.gameOverShown) {
          break;
        }
        this.pauseIndex = 0;
        this.screenState = 23;
      }
      break;
    case 23:
      // Digits 1 to 9 cancel the direction mapping here, so 2 and 8 cannot move the cursor; 1 to 4
      // pick an item directly below.
      if ((keyCode >= KEY_NUM1) && (keyCode <= KEY_NUM9)) {
        action = -1;
      }
      if (action == UP)
      {
        this.pauseIndex = ((this.pauseIndex + 3) % 4);
      }
      else if (action == DOWN)
      {
        this.pauseIndex = ((this.pauseIndex + 1) % 4);
      }
      else if ((action == FIRE) || (keyCode == -6))
      {
        if (this.pauseIndex == 0)
        {
          this.screenState = 21;
        }
        else if (this.pauseIndex == 1)
        {
          this.autoFireOn = this.autoFire;
          this.soundOn = GameResources.soundOn;
          this.settingsConfirm = true;
          this.afterScreen = 21;
          this.screenState = 14;
        }
        else if (this.pauseIndex == 2)
        {
          GameResources.stopSound();
          this.afterScreen = 11;
          // Going through state 10 resets the stage before the main menu appears.
          this.screenState = 10;
        }
        else if (this.pauseIndex == 3)
        {
          GameResources.stopSound();
          this.midlet.destroyApp(true);
        }
      }
      else if (keyCode == -7)
      {
        this.screenState = 21;
      }
      else if ((keyCode >= KEY_NUM1) && (keyCode <= KEY_NUM4))
      {
        this.pauseIndex = (keyCode - KEY_NUM1);
        if (this.pauseIndex == 0) {
          this.screenState = 21;
        } else if (this.pauseIndex == 1) {
          this.autoFireOn = this.autoFire;
          this.soundOn = GameResources.soundOn;
          this.settingsConfirm = true;
          this.afterScreen = 21;
          this.screenState = 14;
        } else if (this.pauseIndex == 2) {
          GameResources.stopSound();
          this.afterScreen = 11;
          this.screenState = 10;
        } else if (this.pauseIndex == 3) {
          GameResources.stopSound();
          this.midlet.destroyApp(true);
        }
      }
      break;
    case 31:
      // Adds the same bonus drawStageResult shows, whether or not its count-up has finished.
      if (this.fuel >= 90) {
        this.score += this.fuel * 10;
      } else if (this.fuel >= 60) {
        this.score += this.fuel * 8;
      } else {
        this.score += this.fuel * 5;
      }
      this.score += this.stageMedalCount * 100;
      this.score += this.shotCount == 0 ? 0 : this.hitCount * 100 / this.shotCount * 5;
      // Stages before the last go to the save prompt with yes preselected. After the last,
      // stageNumber goes one past it, which the ranking shows as cleared, and the credits start.
      if (this.stageNumber < maxStage)
      {
        this.saveConfirmed = true;
        this.screenState = 32;
      }
      else
      {
        this.stageNumber += 1;

        resetStage();
        if (GameResources.defaultLevel == 1) {
          this.endingImage = this.imageLoader.loadImage("ending");
        }
        this.creditsScroll = 0;
        this.screenState = 51;
        GameResources.playSound(1);
      }
      break;
    case 32:
      if ((action == LEFT) || (action == RIGHT) || (action == UP) || (action == DOWN))
      {
        this.saveConfirmed = (!this.saveConfirmed);
      }
      else if ((action == FIRE) || (keyCode == -6))
      {
        // Refuels 30% of the missing amount, at least 5 and capped at 100. Fuel 40 gains 18 and
        // ends at 58; fuel 90 would gain 3, so it gains 5 instead; fuel 98 ends at 100.
        if ((100 - this.fuel) * 30 / 100 > 5) {
          this.fuel += (100 - this.fuel) * 30 / 100;
        } else {
          this.fuel += 5;
        }
        if (this.fuel > 100) {
          this.fuel = 100;
        }
        // The snapshot is taken after the refill, so undoing purchases keeps the refill.
        this.statsBackup[0] = this.weaponLevels[0];
        this.statsBackup[1] = this.weaponLevels[1];
        this.statsBackup[2] = this.weaponLevels[2];
        this.statsBackup[3] = this.fuel;
        this.statsBackup[4] = this.specialWeaponCount;
        this.statsBackup[5] = this.medalCount;
        if (this.saveConfirmed)
        {
          // Each stat is stored in one byte and the score in four big-endian bytes, the order the
          // load prompt in case 12 reads back.
          this.saveData[0] = (byte)(this.stageNumber & 0xFF);
          this.saveData[1] = (byte)(this.weaponLevels[0] & 0xFF);
          this.saveData[2] = (byte)(this.weaponLevels[1] & 0xFF);
          this.saveData[3] = (byte)(this.weaponLevels[2] & 0xFF);
          this.saveData[4] = (byte)(this.fuel & 0xFF);
          this.saveData[5] = (byte)(this.specialWeaponCount & 0xFF);
          this.saveData[6] = (this.soloPlane ? (byte)1 : (byte)0);
          this.saveData[7] = (byte)(this.medalCount & 0xFF);
          this.saveData[8] = (byte)(this.score >> 24 & 0xFF);
          this.saveData[9] = (byte)(this.score >> 16 & 0xFF);
          this.saveData[10] = (byte)(this.score >> 8 & 0xFF);
          this.saveData[11] = (byte)(this.score & 0xFF);
          writeSave();
          this.savedTimer = 20;
          this.screenState = 33;
        }
        else if (this.firstRun)
        {
          this.resultType = 2;
          this.screenTimer = 20;
          this.firstRun = false;
          this.upgradeIndex = 0;
          this.screenState = 43;
        }
        else
        {
          this.screenState = 41;
        }
      }
      break;
    case 33:
      // Any key skips the saved message, taking the same path drawSaved takes when its timer runs
      // out.
      if (this.firstRun)
      {
        this.resultType = 2;
        this.screenTimer = 20;
        this.firstRun = false;
        this.upgradeIndex = 0;
        this.screenState = 43;
      }
      else
      {
        this.screenState = 41;
      }
      break;
    case 41:
      if (action == DOWN)
      {
        if (this.upgradeIndex < 4) {
          this.upgradeIndex += 1;
        }
      }
      else if (action == UP)
      {
        if (this.upgradeIndex > 0) {
          this.upgradeIndex -= 1;
        }
      }
      else if ((action == FIRE) || (keyCode == -6))
      {
        if (this.upgradeIndex <= 2)
        {
          if (this.weaponLevels[this.upgradeIndex] < maxWeaponLevels[this.upgradeIndex])
          {
            // Weapon price is the sum of all three levels plus one; levels {2, 1, 0} cost 4
            // medals. A short balance shows the not-enough message for 30 frames instead.
            if (this.medalCount < this.weaponLevels[0] + this.weaponLevels[1] + this.weaponLevels[2] + 1)
            {
              this.screenTimer = 30;
              this.resultType = 1;
              this.screenState = 43;
            }
            else
            {
              this.medalCount -= this.weaponLevels[0] + this.weaponLevels[1] + this.weaponLevels[2] + 1;
              this.weaponLevels[this.upgradeIndex] += 1;
              this.upgradeFlash = 3;
              GameResources.playSound(4);
            }
          }
        }
        else if (this.upgradeIndex == 3)
        {
          // Rows already at their limit (maxed weapon, full tank, four specials) ignore fire.
          if (this.fuel < 100)
          {
            if (this.medalCount < 1)
            {
              this.screenTimer = 30;
              this.resultType = 1;
              this.screenState = 43;
            }
            else
            {
              this.medalCount -= 1;
              this.fuel += 30;
              if (this.fuel > 100) {
                this.fuel = 100;
              }
              this.upgradeFlash = 3;
              GameResources.playSound(4);
            }
          }
        }
        else if (this.specialWeaponCount < 4)
        {
          if (this.medalCount < 2)
          {
            this.screenTimer = 30;
            this.resultType = 1;
            this.screenState = 43;
          }
          else
          {
            this.medalCount -= 2;
            this.specialWeaponCount += 1;
            this.upgradeFlash = 3;
            GameResources.playSound(4);
          }
        }
      }
      else if (keyCode == -7)
      {
        // The right soft key opens the next-stage prompt with play-on preselected.
        this.confirmIndex = 0;
        this.screenState = 42;
      }
      break;
    case 42:
      if (action == UP)
      {
        this.confirmIndex = ((this.confirmIndex + 2) % 3);
      }
      else if (action == DOWN)
      {
        this.confirmIndex = ((this.confirmIndex + 1) % 3);
      }
      else if ((action == FIRE) || (keyCode == -6))
      {
        if (this.confirmIndex == 0)
        {
          this.stageNumber += 1;
          this.screenState = 20;
          this.upgradeIndex = 0;
        }
        else if (this.confirmIndex == 1)
        {
          this.screenState = 41;
        }
        else
        {
          // Restores the snapshot taken before the shop opened, refunding every medal spent since.
          this.weaponLevels[0] = this.statsBackup[0];
          this.weaponLevels[1] = this.statsBackup[1];
          this.weaponLevels[2] = this.statsBackup[2];
          this.fuel = this.statsBackup[3];
          this.specialWeaponCount = this.statsBackup[4];
          this.medalCount = this.statsBackup[5];
          this.screenState = 41;
        }
      }
      break;
    case 43:
      this.screenState = 41;
      break;
    case 51:
      // Once the credits have finished, a key leaves them: to name entry if the score reaches a
      // ranking row, using the same first-row-at-or-below rule as checkRank, or else to the
      // ranking. Before that, each key skips ten frames of scrolling.
      if (this.creditsScroll > 391)
      {
        GameResources.creditsDrawing = false;
        if (GameResources.defaultLevel == 1) {
          this.endingImage = null;
        }
        GameResources.stopSound();
        for (int m = 0; m < 8; m++) {
          if (this.hiScores[m] <= this.score)
          {
            this.rankIndex = m;
            this.screenState = 18;
            return;
          }
        }
        this.rankIndex = -1;
        this.screenState = 15;
        return;
      }
      this.creditsScroll += 10;
      break;
    case 1500:
      // Editor for the run's starting values, reached from the title with '#'. Left and right
      // change the highlighted value within limits; fire clamps fuel and starts the chosen stage.
      if (action == UP) {
        this.menuIndex = ((this.menuIndex + 8) % 9);
      } else if (action == DOWN) {
        this.menuIndex = ((this.menuIndex + 1) % 9);
      }
      if (action == LEFT)
      {
        if (this.menuIndex == 0) {
          this.soloPlane = (!this.soloPlane);
        } else if ((this.menuIndex == 1) && (this.stageNumber > 0)) {
          this.stageNumber -= 1;
        } else if ((this.menuIndex == 2) && (this.weaponLevels[0] > 1)) {
          this.weaponLevels[0] -= 1;
        } else if ((this.menuIndex == 3) && (this.weaponLevels[1] > 0)) {
          this.weaponLevels[1] -= 1;
        } else if ((this.menuIndex == 4) && (this.weaponLevels[2] > 0)) {
          this.weaponLevels[2] -= 1;
        } else if ((this.menuIndex == 5) && (this.specialWeaponCount > 0)) {
          this.specialWeaponCount -= 1;
        } else if (this.menuIndex == 6)
        {
          this.fuel -= 10;
          if (this.fuel < 1) {
            this.fuel = 1;
          }
        } else if ((this.menuIndex == 7) && (this.medalCount > 0)) {
          this.medalCount -= 1;
        } else if (this.menuIndex == 8) {
          this.engine.invincible = (!this.engine.invincible);
        }
      } else if (action == RIGHT) {
        if (this.menuIndex == 0) {
          this.soloPlane = (!this.soloPlane);
        } else if ((this.menuIndex == 1) && (this.stageNumber < 5)) {
          this.stageNumber += 1;
        } else if ((this.menuIndex == 2) && (this.weaponLevels[0] < 4)) {
          this.weaponLevels[0] += 1;
        } else if ((this.menuIndex == 3) && (this.weaponLevels[1] < 3)) {
          this.weaponLevels[1] += 1;
        } else if ((this.menuIndex == 4) && (this.weaponLevels[2] < 3)) {
          this.weaponLevels[2] += 1;
        } else if ((this.menuIndex == 5) && (this.specialWeaponCount < 4)) {
          this.specialWeaponCount += 1;
        } else if (this.menuIndex == 6)
        {
          this.fuel += 10;
          if (this.fuel > 100) {
            this.fuel = 100;
          }
        } else if ((this.menuIndex == 7) && (this.medalCount < 100)) {
          this.medalCount += 1;
        } else if (this.menuIndex == 8) {
          this.engine.invincible = (!this.engine.invincible);
        } }
      if ((action == FIRE) || (keyCode == -6))
      {
        if (this.fuel < 1) {
          this.fuel = 1;
        }
        if (this.fuel > 100) {
          this.fuel = 100;
        }
        this.creditsScroll = 0;
        // Stage 0 jumps straight to the credits, with stageNumber set high enough for the ranking
        // to show the run as cleared.
        if (this.stageNumber == 0)
        {
          this.stageNumber = 10;
          if (GameResources.defaultLevel == 1) {
            this.endingImage = this.imageLoader.loadImage("ending");
          }
          this.screenState = 51;
          GameResources.playSound(1);
        }
        else
        {
          this.screenState = 20;
        }
      }
      break;
    }
  }

  /**
   * Only play reacts to releases, using the same key mapping as keyPressed so each release matches
   * its press.
   */
  public final void keyReleased(int keyCode)
  {
    switch (this.screenState)
    {
    case 21:
      int action;
      if ((keyCode >= KEY_NUM0) && (keyCode <= KEY_NUM9)) {
        action = -1;
      }
      else if ((keyCode == KEY_STAR) || (keyCode == KEY_POUND)) {
        action = -1;
      }
      else {
        action = getGameAction(keyCode);
      }
      if (keyCode == KEY_NUM2) {
        action = UP;
      } else if (keyCode == KEY_NUM4) {
        action = LEFT;
      } else if (keyCode == KEY_NUM6) {
        action = RIGHT;
      } else if (keyCode == KEY_NUM8) {
        action = DOWN;
      } else if (keyCode == KEY_NUM5) {
        action = FIRE;
      }
      if ((action == LEFT) || (action == RIGHT) || (action == UP) || (action == DOWN) || (action == FIRE))
      {
        this.engine.onKeyReleased(action);
        return;
      }
      if (keyCode != KEY_NUM7) break;
      this.engine.onKeyReleased(keyCode);

      break;
    }
  }

  // one slot of the explosion/hit effect pool
  private static final class EffectSlot
  {
    public boolean active;
    public Level level;
    public Renderer sprite;
    /**
     * Index into level.sprites, advanced once per drawGame frame until the slot is freed.
     */
    public int frame;
    /**
     * Top-left corner of the effect, from spawnEffect's centring: the requested point minus half
     * of sprite frame 0's width and height.
     */
    public int posX;
    public int posY;
  }
}
