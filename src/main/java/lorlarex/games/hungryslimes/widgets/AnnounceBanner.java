/*
 * Shows one banner at a time on a BaseScreen, either an achievement title or a score value beside
 * an icon. show must run first, because it builds the shared grids, announceSprite and titleLabel.
 * showAchievement or showScore then fill titleLabel, set activeItem and call beginFadeIn. Each
 * frame, update moves through phase 0 (fade in to 0.85), phase 1 (the achievement hold) and the
 * default branch (fade out and removal from the scene). While activeItem is non-null, no new
 * banner starts, and activeItem is cleared only when the fade out ends.
 */
package lorlarex.games.hungryslimes.widgets;

import lorlarex.games.hungryslimes.settings.Achievement;
import lorlarex.games.hungryslimes.settings.LevelStats;
import lorlarex.games.hungryslimes.demo.R;
import lorlarex.games.hungryslimes.scene.BaseScreen;

import com.lorlarex.libs.artenus.b.b.e;
import com.lorlarex.libs.artenus.b.b.f;
import com.lorlarex.libs.artenus.b.b.h;
import com.lorlarex.libs.artenus.b.b.i;
import com.lorlarex.libs.artenus.c.d;
import com.lorlarex.libs.artenus.ui.Stage;
import com.lorlarex.libs.artenus.unified.l;

/**
 * A class that manages display of animated banners showing achievements,
 * etc.
 */
public final class AnnounceBanner
{
    /**
     * Static, so the first show call creates it and both grids of every later banner share it.
     */
    private static f labelFrame;
    
    private BaseScreen gameScene;
    
    private e announceSprite;
    private e leftGrid;
    private e rightGrid;
    
    private i titleLabel;
    /**
     * Either the achievement label or the score icon; while it is null, update returns at once.
     */
    private h activeItem;
    
    /**
     * True slides titleLabel and activeItem sideways and passes through phase 1. False leaves the
     * title still, advances activeItem's b().x instead and skips phase 1.
     */
    private boolean achievementMode;
    
    /**
     * -1 when idle, 0 while fading in, 1 while an achievement is held, and any other value fades
     * out.
     */
    private int phase;
    
    public AnnounceBanner(BaseScreen scene)
    {
        phase = -1;
        
        titleLabel = null;
        activeItem = null;
        
        gameScene = scene;
    }
    
    /**
     * Depends on show having run, since it uses the objects built there. Values are zeroed before
     * the five items are added with argument 2, so phase 0 raises them from 0.
     */
    private void beginFadeIn()
    {
        // Start sound.
        com.lorlarex.libs.artenus.f.a_2.a(R.raw.lifeup);
        
        // Reset alphas and add to stage.
        announceSprite.f(0.0f);
        leftGrid.f(0.0f);
        rightGrid.f(0.0f);
        titleLabel.f(0.0f);
        
        gameScene.a(announceSprite, 2);
        gameScene.a(leftGrid, 2);
        gameScene.a(rightGrid, 2);
        gameScene.a(titleLabel, 2);
        gameScene.a(activeItem, 2);
        
        // Start update sequence.
        phase = 0;
    }
    
    /**
     * leftGrid starts 300 units past the right edge at centre y - 64, and rightGrid 300 units left
     * of x 0 at centre y + 64. The opposite 600-unit drifts in update then carry them across each
     * other.
     */
    public final void show()
    {
        com.lorlarex.libs.artenus.c.b font = com.lorlarex.libs.artenus.c.f.c(R.raw.font_letters);
        Stage stage = gameScene.v();
        
        // Built on the first call only.
        if(labelFrame == null)
            labelFrame = new f(256.0f, 16.0f, 1, 1, 128, 352);
        
        // 1. Announce sprite
        announceSprite = new e(R.drawable.announce, new f(512.0f, 32.0f, 1));
        announceSprite.c(1.35f, 4.0f);
        announceSprite.a(stage.getGLWidth() / 2.0f, stage.getGLHeight() / 2.0f);
        announceSprite.a(new d(6.0f, 6.0f, 0.35f));
        
        // 2. Side grids.
        leftGrid = new e(R.drawable.grid, labelFrame);
        leftGrid.a(stage.getGLWidth() + 300.0f, stage.getGLHeight() / 2.0f - 64.0f);
        leftGrid.c(2.0f, 0.5f);
        
        rightGrid = new e(R.drawable.grid, labelFrame);
        rightGrid.a(-300.0f, stage.getGLHeight() / 2.0f + 64.0f);
        rightGrid.c(-2.0f, 0.5f);
        
        // 3. Title label
        titleLabel = new i(font, 25);
        titleLabel.a(-100.0f, stage.getGLHeight() / 2.0f - 20.0f);
    }
    
    /**
     * Called each frame. The null check also keeps the default branch from running again after
     * cleanup.
     */
    public final void update(float delta)
    {
        if(activeItem == null)
            return;
        
        Stage stage = gameScene.v();
        
        switch(phase)
        {
            case 0:
                {
                    // Update alphas
                    float alpha = announceSprite.c();
                    // Rises by 2.0 per delta unit up to a cap of 0.85, with the grids at half.
                    // With delta 0.1 the values run 0.2, 0.4, 0.6, 0.8, 0.85, and the next call
                    // switches phase.
                    if(alpha < 0.85f)
                    {
                        alpha = Math.min(0.85f, alpha + 2.0f * delta);
                        
                        announceSprite.f(alpha);
                        titleLabel.f(alpha);
                        activeItem.f(alpha);
                        
                        leftGrid.f(alpha / 2.0f);
                        rightGrid.f(alpha / 2.0f);
                        
                        // Update grid position.
                        leftGrid.d(-600.0f * delta, 0.0f);
                        rightGrid.d(600.0f * delta, 0.0f);
                        
                        if(achievementMode)
                        {
                            titleLabel.d(300.0f * delta, 0.0f);
                            // Moves the achievement label left at (2 * width - 350) units per
                            // delta unit; for example, width 800 gives 1250.
                            activeItem.d(((stage.getGLWidth() * 2.0f) - 350.0f) * -delta, 0.0f);
                        }
                        else
                            activeItem.b(activeItem.b().x + (delta / 4.0f));
                    }
                    else
                    {
                        // Change to next phase.
                        phase = (achievementMode ? 1 : 2);
                    }
                    
                    break;
                }
                
            case 1:
                {
                    // Keep displaying the message.
                    if(activeItem.p().x > 100.0f)
                    {
                        // Update positions.
                        leftGrid.d(-600.0f * delta, 0.0f);
                        rightGrid.d(600.0f * delta, 0.0f);
                        titleLabel.d(16.0f * delta, 0.0f);
                        activeItem.d(-delta * 16.0f, 0.0f);
                    }
                    else
                        phase = 2;

                    break;
                }
                
            default:
                {
                    // Fade out entitites.
                    float alpha = activeItem.c();
                    if(alpha > 0.0f)
                    {
                        // Decrease alphas.
                        alpha = Math.max(0.0f, alpha - 1.0f * delta);
                        
                        // Update positions.
                        leftGrid.d(-600.0f * delta, 0.0f);
                        rightGrid.d(600.0f * delta, 0.0f);
                        if(achievementMode)
                        {
                            titleLabel.d(500.0f * delta, 0.0f);
                            activeItem.d(-delta * 500.0f, 0.0f);
                        }
                        else
                            activeItem.b(activeItem.b().x + (delta / 4.0f));
                        
                        // Update alphas.
                        leftGrid.f(alpha / 2.0f);
                        rightGrid.f(alpha / 2.0f);
                        titleLabel.f(alpha);
                        activeItem.f(alpha);
                        announceSprite.f(alpha);
                    }
                    else
                    {
                        // Remove all entities from stage.
                        gameScene.b(leftGrid);
                        gameScene.b(rightGrid);
                        gameScene.b(titleLabel);
                        gameScene.b(activeItem);
                        gameScene.b(announceSprite);
                        
                        // Prepare for next use.
                        phase = -1;
                        
                        // Move them back to initial position.
                        leftGrid.a(stage.getGLWidth() + 300.0f, leftGrid.p().y);
                        rightGrid.a(-300.0f, rightGrid.p().y);
                        
                        // Cleared last, which lets the next showAchievement or showScore call
                        // start a banner.
                        activeItem = null;
                    }
                    
                    break;
                }
        }
    }
    
    /**
     * achievement indexes the array from Achievement.loadAll, so it must be in range. When
     * l.a().i().b(2) holds, only the lifeup sound plays. Otherwise a new label size 40 is built
     * near the right edge, but only if no banner is active, and titleLabel gets label_newach at
     * size 25 from x -100.
     */
    public final void showAchievement(int achievement)
    {
        if(l.a().i().b(2))
        {
            // Only play the sound in this case.
            com.lorlarex.libs.artenus.f.a_2.a(R.raw.lifeup);
        }
        else if(activeItem == null)
        {
            Stage stage = gameScene.v();
            
            // Show a banner for an achievement.
            i label = new i(
                com.lorlarex.libs.artenus.c.f.c(R.raw.font_letters), 40);
            
            achievementMode = true;
            
            label.a(stage.getGLWidth() - 100.0f,
                stage.getGLHeight() / 2.0f + 20.0f);
            label.a(1.0f, 0.914f, 0.0f);
            label.a(new d(6.0f, 6.0f, 0.35f));
            label.a(Achievement.loadAll(stage.getContext())[achievement].getTitle());
            label.f(0.0f);
            
            titleLabel.a(
                stage.getContext().getResources().getString(R.string.label_newach));
            titleLabel.a(0.7f, 0.5f, 0.3f);
            titleLabel.b(25.0f);
            titleLabel.a(-100.0f, stage.getGLHeight() / 2.0f - 20.0f);
            
            activeItem = label;
            beginFadeIn();
        }
    }
    
    /**
     * type selects the icon index passed to b(int) and the text format. Type 0 uses
     * LevelStats.formatTime; 1, 2, 3 and any other type print the plain number, and type 1 also
     * passes 1.25 to b(float). Ignored while a banner is active.
     */
    public final void showScore(int type, int value)
    {
        if(activeItem == null)
        {
            Stage stage = gameScene.v();
            com.lorlarex.libs.artenus.c.b font = com.lorlarex.libs.artenus.c.f.c(R.raw.font_letters);
            
            achievementMode = false;
            
            e valueSprite = new e(R.raw.buttons, BaseScreen.buttonMesh);
            
            String displayText;
            
            switch(type)
            {
                case 0:
                    valueSprite.b(12);
                    displayText = LevelStats.formatTime(value);
                    break;
                    
                case 1:
                    valueSprite.b(7);
                    valueSprite.b(1.25f);
                    displayText = String.valueOf(value);
                    break;
                    
                case 2:
                    valueSprite.b(1);
                    displayText = String.valueOf(value);
                    break;
                    
                case 3:
                    valueSprite.b(5);
                    displayText = String.valueOf(value);
                    break;
                    
                default:
                    valueSprite.b(15);
                    displayText = String.valueOf(value);
                    break;
            }
            
            // Half the text width at size 70 spaces the pair around the centre; for example, a
            // 200-wide text puts titleLabel at centre x - 122 and the icon at centre x + 122.
            float halfTextWidth = (font.a(displayText, 70.0f) / 2.0f);
            
            titleLabel.a(1.0f, 1.0f, 1.0f);
            titleLabel.b(70.0f);
            titleLabel.a(displayText);
            titleLabel.a(
                stage.getGLWidth() / 2.0f - halfTextWidth - 22.0f,
                stage.getGLHeight() / 2.0f);
            
            valueSprite.f(0.0f);
            valueSprite.a(
                stage.getGLWidth() / 2.0f + halfTextWidth + 22.0f,
                stage.getGLHeight() / 2.0f);
            
            activeItem = valueSprite;
            beginFadeIn();
        }
    }
}
