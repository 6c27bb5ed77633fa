/*
 * Fills AndEngine scenes for the story screens, the first story screen, the credits screen and a
 * tiled ground background. Each screen first attaches a light blue rectangle the size of the
 * screen, so it is drawn behind everything attached later. It then places sprites and menu items
 * taken from Store. populateAuthorScene reuses populateBackround with a fixed grid to draw ground
 * and shadows behind its scrolling text.
 */
package fi.ralsania.h91.exko.utils;

import fi.ralsania.h91.exko.RollingBall;
import fi.ralsania.h91.exko.store.Store;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.PathModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.sprite.TiledSprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.modifier.ease.EaseLinear;

public class StorySceneFactory {
  
  
  /**
   * The story image is attached as a plain child, not as a menu item, so only the next button
   * reacts to clicks. The listener advances RollingBall.level by one and calls setLevel. The image
   * is centred on (400, 220) and tilted 5 degrees, and story must be a valid index into
   * Store.story.
   */
  public static void populateStoryScene (final MenuScene scene, final int story) {
    Rectangle back = new Rectangle(0, 0, RollingBall.SCREEN_WIDTH, RollingBall.SCREEN_HEIGHT);
    back.setColor(0.398f, 0.598f, 1f);
    
    scene.attachChild(back);
    SpriteMenuItem story1 = new SpriteMenuItem(1000, Store.story[story]);
    story1.setPosition(400 - Store.story[story].getWidth()/2, 220 - Store.story[story].getHeight()/2);
    story1.setRotation(5);
    scene.attachChild(story1);
    SpriteMenuItem next = new SpriteMenuItem(1000, Store.mPauseNextRegion);
    next.setPosition(710, 400);
    scene.addMenuItem(next);
    scene.setOnMenuItemClickListener(new MenuScene.IOnMenuItemClickListener() {
      
      @Override
      public boolean onMenuItemClicked(final MenuScene pMenuScene, final IMenuItem pMenuItem, final float pMenuItemLocalX, final float pMenuItemLocalY) {
          RollingBall.level++;
        RollingBall.setLevel();
        return true;
      
      }
    });
  }
  
  /**
   * Unlike populateStoryScene, the first story image at the origin and the next button are both
   * menu items, and no click listener is set here.
   */
  public static void populateStartStoryScene (MenuScene scene) {
    Rectangle back = new Rectangle(0, 0, RollingBall.SCREEN_WIDTH, RollingBall.SCREEN_HEIGHT);
    back.setColor(0.398f, 0.598f, 1f);
    
    scene.attachChild(back);
    SpriteMenuItem story1 = new SpriteMenuItem(1000, Store.story[0]);
    story1.setPosition(0, 0);
    scene.addMenuItem(story1);
    SpriteMenuItem next = new SpriteMenuItem(1000, Store.mPauseNextRegion);
    next.setPosition(710, 400);
    scene.addMenuItem(next);
  }
  

  /**
   * Reads a fixed 8 by 13 window of the grid, so level needs at least that many rows and columns
   * and any further rows are skipped. Each cell is a 64-pixel tile, so the grid covers 832 by 512
   * pixels. -1 leaves a cell empty, and any other value picks the ground region. A shadow goes on
   * each side that borders an empty cell in the same row, except for tiles 5 and 7.
   */
  public static void populateBackround(Scene scene, int[][] level) {
    for(int y=0; y<8; y++){
        for(int x=0; x<13; x++){
          if(level[y][x]!=-1){
            TiledSprite ground =  new TiledSprite(x*64, y*64, Store.mGroundRegion[level[y][x]][0]); 
            Sprite nextShadow =  new Sprite(x*64, y*64, Store.mTileShadows[2]);
            Sprite prevShadow =  new Sprite(x*64, y*64, Store.mTileShadows[3]);
            scene.attachChild(ground);
            // x<12 and x>0 keep the neighbour lookups inside the row. In the credits grid, tile 6
            // in row 4 has empty cells on both sides and gets both shadows, while tile 7 above it
            // gets none.
            if (x<12
                    && level[y][x+1]==-1
                    && level[y][x] != 5 && level[y][x] != 7) {
                 scene.attachChild(nextShadow);
            }
            if (x>0
                    && level[y][x-1]==-1
                    && level[y][x] != 5 && level[y][x] != 7) {
                 scene.attachChild(prevShadow);
           }
          }
        }
    }
  }
  
  public static void populateAuthorScene(MenuScene mAuthorsScene) {
    Rectangle back = new Rectangle(0, 0, RollingBall.SCREEN_WIDTH, RollingBall.SCREEN_HEIGHT);
    back.setColor(0.398f, 0.598f, 1f);
    mAuthorsScene.attachChild(back);
    final Text chief = new Text(100, 480, Store.mFont, 
        "-= The Chief =-\n" 
        + "Alan Sample\n\n" 
        + " -= Level Designer =-\n" 
        + " Bea Fictus \n\n"
        + "-= Testers =-\n" 
        + "Carl Doe\n"
        + "Dana Roe\n" 
        + "Eli Poe\n" 
        + "Finn Moe\n" 
        + "Gina Lowe\n" 
        + "Hugo Bell\n" 
        + "Iris Sample\n\n"
        + "-= Special Thanks =-\n"
        + "Jon Marsh\n"
        + "Kai Field\n"
        + "Leo Brook\n\n"
        + "-= Powered by AndEngine and Box2D =-" ,HorizontalAlign.CENTER);
    
    chief.setColor(1f,1f,1f);
    // The text scrolls straight up at constant speed from its start at y 480 to -900 over 60
    // seconds, and the loop modifier repeats this without end.
    PathModifier.Path path = new PathModifier.Path(2).to(chief.getX(), chief.getY()).to(chief.getX(), -900);
    PathModifier pm = new PathModifier(60, path, null, new PathModifier.IPathModifierListener() {
        @Override
        public void onPathStarted(PathModifier pPathModifier, IEntity pEntity) { }
        @Override
        public void onPathWaypointStarted(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex) { }
        @Override
        public void onPathWaypointFinished(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex) {
          pEntity.reset();
        }
        @Override
        public void onPathFinished(final PathModifier pPathModifier, final IEntity pEntity) {}
    }, EaseLinear.getInstance());
    chief.registerEntityModifier(new LoopEntityModifier(pm));
        
    // Nine rows are given, but populateBackround draws only the first eight, so the last row of 3s
    // is never shown.
    int[][] tmplevel = {
        { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, },
        { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, },
        { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, },
        { -1, -1, 7, -1, -1, -1, -1, -1, -1, 7, -1, -1, -1, },
        { -1, -1, 6, -1, -1, -1, -1, -1, -1, 6, -1, -1, -1, },
        { -1, -1, 3, -1, -1, -1, -1, -1, -1, 3, -1, -1, -1, },
        { -1, -1, 3, -1, -1, -1, -1, -1, -1, 3, -1, -1, -1, },
        { 0, 0, 8, 0, 0, 0, 0, 0, 0, 8, 0, 0, 0, },
        { 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, },
    }; 
    populateBackround(mAuthorsScene, tmplevel);
    SpriteMenuItem pauseBack = new SpriteMenuItem(1000, Store.mPauseBackRegion);
    pauseBack.setPosition(10, 400);
    mAuthorsScene.addMenuItem(pauseBack);
    // Attached last so the credits are drawn over the background and the tiles.
    mAuthorsScene.attachChild(chief);
  }
}
