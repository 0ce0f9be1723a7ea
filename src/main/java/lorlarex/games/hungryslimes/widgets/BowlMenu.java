/*
 * A Dialog offering three bowls, each labelled with a price string from GameProgress, plus a close
 * button. a lays the parts out and adds them before the Dialog setup. a_ raises the bowls one
 * after another once the background step reports done. a(float) brings up the close button, and
 * c(float) lowers everything together. A touch on a bowl sets the result a to 1001, 1002 or 1003,
 * and a touch on the close button calls b.
 */
package lorlarex.games.hungryslimes.widgets;

import lorlarex.games.hungryslimes.settings.GameProgress;
import lorlarex.games.hungryslimes.demo.R;
import lorlarex.games.hungryslimes.scene.BaseScreen;

import com.lorlarex.libs.artenus.b.b.e;
import com.lorlarex.libs.artenus.b.b.f;
import com.lorlarex.libs.artenus.b.b.i;

/**
 * Slime bowl selection menu.
 */
public class BowlMenu extends Dialog
{
    /**
     * Index i is passed to b(int) and also gives the result code 1001 + i.
     */
    private e[] bowls;
    private i[] bowlLabels;
    private e closeButton;
    
    public BowlMenu(com.lorlarex.libs.artenus.ui.c owner)
    {
        super(owner);
        
        // Initialize.
        bowls = new e[3];
        bowlLabels = new i[3];
        
        f bowlGrid = new f(85.0f, 85.0f, 3);
        com.lorlarex.libs.artenus.c.b mainFont = com.lorlarex.libs.artenus.c.f.c(R.raw.font_letters);
        
        for(int i = 0; i < 3; i++)
        {
            bowls[i] = new e(R.drawable.spbowl, bowlGrid);
            bowlLabels[i] = new i(mainFont, 24);
            
            bowls[i].b(i);
            bowls[i].f(0.0f);
            // a_ reads bowls[0].b().x as its running value, so the staggered fade in starts from
            // 0.01.
            bowls[i].b(0.01f);
            
            bowlLabels[i].f(0.0f);
        }
        
        // Close button
        closeButton = new e(R.raw.buttons, BaseScreen.buttonMesh);
        closeButton.b(17);
        closeButton.b(0.1f);
        closeButton.f(0.0f);
    }
    
    @Override
    public void a()
    {
        // Bowls sit 90 units apart, from centre x - 90 to centre x + 90, with y rising by 3 per
        // bowl. Each label sits 52 units further in y and is centred by half its width at size 24.
        float sw = i_2.getGLWidth();
        float sh = i_2.getGLHeight();
        float screenCX = sw / 2.0f;
        float screenCY = sh / 2.0f;
        
        // Layout bowls.
        String product;
        for(int i = 0; i < 3; i++)
        {
            // Position
            float px = (screenCX - 90.0f + (i * 90)),
                py = (screenCY - 36.0f + (i * 3));
            
            // Switch on product
            product = null;
            // Maps index 0, 1, 2 to ids "04", "08", "15"; getPrice then replaces each id, so the
            // labels show price strings.
            switch(i)
            {
                case 0:
                    product = GameProgress.productId("04");
                    break;
                    
                case 1:
                    product = GameProgress.productId("08");
                    break;
                    
                case 2:
                    product = GameProgress.productId("15");
                    break;
            }
            
            product = GameProgress.getPrice(product);
            
            // Move objects to position.
            bowls[i].a(px, py);
            
            bowlLabels[i].a(product);
            bowlLabels[i].a(px - bowlLabels[i].a().a(product, 24.0f) / 2.0f, py + 52.0f);
            
            // Add to stage.
            a(bowls[i]);
            a(bowlLabels[i]);
        }
        
        // Position close button.
        closeButton.a(screenCX + 150.0f, screenCY + 56.0f);
        
        // Add close to stage
        a(closeButton);
        
        super.a();
    }
    
    /**
     * Raises the close button by 4.0 per delta unit up to 1, giving the same value to f and b, and
     * stops once c() reaches 1.
     */
    @Override
    protected void a(float delta)
    {
        // Check alpha
        float alpha = closeButton.c();
        if(alpha < 1.0f)
        {
            // Increase
            alpha = Math.min(1.0f, alpha + 4.0f * delta);
            
            // Increase buttons' opacities.
            closeButton.f(alpha);
            closeButton.b(alpha);
        }
    }
    
    /**
     * Each bowl box spans 84 units across and runs in y from 43 before to 56 past the bowl, which
     * covers the label 52 units away. The first bowl hit wins and sets a without calling b. The
     * close box is 128 units square.
     */
    @Override
    public boolean a(int pointerId, float x, float y)
    {
        // Find out which button was hit.
        for(int i = 0; i < 3; i++)
        {
            com.lorlarex.libs.artenus.linked.Vector2 buttonPos = bowls[i].p();
            if((x > (buttonPos.x - 42.0f)) && (x < (buttonPos.x + 42.0f))
                && (y > (buttonPos.y - 43.0f)) && (y < (buttonPos.y + 56.0f)))
            {
                a = 1001 + i;
                return true;
            }
        }
        
        // Check close button press.
        com.lorlarex.libs.artenus.linked.Vector2 buttonPos = closeButton.p();
        if((x > (buttonPos.x - 64.0f)) && (x < (buttonPos.x + 64.0f))
            && (y > (buttonPos.y - 64.0f)) && (y < (buttonPos.y + 64.0f)))
        {
            b();
            return true;
        }
        
        // Nothing was pressed.
        return false;
    }
    
    /**
     * newAlpha is reused between steps, so bowl 1 starts once bowl 0 passes 0.4, and bowl 2 once
     * bowl 1 does. With delta 0.05, bowl 0 runs 0.01, 0.21, 0.41, and bowl 1 starts on that third
     * call. Done only when the last value is exactly 1, which Math.min returns at the cap.
     */
    @Override
    protected boolean a_(float delta)
    {
        if(super.a_(delta))
        {
            float newAlpha = bowls[0].b().x;
            if(newAlpha < 1.0f)
            {
                newAlpha = Math.min(newAlpha + delta * 4.0f, 1.0f);
                bowls[0].b(newAlpha);
                bowls[0].f(newAlpha);
                bowlLabels[0].f(newAlpha);
            }
            
            if(newAlpha > 0.4f)
            {
                newAlpha = Math.min(bowls[1].b().x + delta * 4.0f, 1.0f);
                bowls[1].b(newAlpha);
                bowls[1].f(newAlpha);
                bowlLabels[1].f(newAlpha);
            }
            
            if(newAlpha > 0.4f)
            {
                newAlpha = Math.min(bowls[2].b().x + delta * 4.0f, 1.0f);
                bowls[2].b(newAlpha);
                bowls[2].f(newAlpha);
                bowlLabels[2].f(newAlpha);
            }
            
            if(newAlpha == 1.0f)
                return true;
        }
        
        return false;
    }
    
    /**
     * The Dialog step shown always returns true, so this runs every call. All three bowls follow
     * bowls[0].b().x down by 4.0 per delta unit while the close button's b().x grows by delta.
     * With delta 0.05, a value of 1 ends after five calls (0.8, 0.6, 0.4, 0.2, about 0).
     */
    @Override
    protected boolean c(float delta)
    {
        if(super.c(delta))
        {
            // Update buttons' size
            float newAlpha = bowls[0].b().x;
            newAlpha = Math.max(newAlpha - delta * 4.0f, 0.0f);
            
            for(int i = 0; i < 3; i++)
            {
                bowls[i].b(newAlpha);
                bowls[i].f(newAlpha);
                bowlLabels[i].f(newAlpha);
            }
            
            // Update close button as well.
            closeButton.f(Math.max(0.0f, closeButton.c() - 4.0f * delta));
            closeButton.b(closeButton.b().x + delta);
            
            // Return true if finished.
            return (newAlpha < 0.05f);
        }
        
        return false;
    }
}
