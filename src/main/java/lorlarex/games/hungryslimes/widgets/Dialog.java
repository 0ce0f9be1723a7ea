/*
 * Base for the game's dialogs. The constructor builds a background sprite centred on the screen
 * and adds it. a_ raises the background's value and reports done past 0.75, and c(float) lowers it
 * each call as the shared first step of subclass closing. c() calls b() and returns true.
 */
package lorlarex.games.hungryslimes.widgets;

import lorlarex.games.hungryslimes.demo.R;

import com.lorlarex.libs.artenus.b.b.e;
import com.lorlarex.libs.artenus.b.b.f;
import com.lorlarex.libs.artenus.b.h;
import com.lorlarex.libs.artenus.c.d;

/**
 * Basic dialog class.
 */
public abstract class Dialog extends com.lorlarex.libs.artenus.ui.a_2
{
    /**
     * Both subclasses here wait for a_ to return true before their own opening steps, so this
     * value sets their pace.
     */
    private e background;
    
    protected Dialog(com.lorlarex.libs.artenus.ui.c owner)
    {
        super(owner);
        
        float sw = i_2.getGLWidth();
        float sh = i_2.getGLHeight();
        float screenCX = sw / 2.0f;
        float screenCY = sh / 2.0f;
        
        background = new e(R.raw.msgbg, new f(512.0f, 256.0f, 1));
        background.b(0.1f);
        background.f(0.0f);
        background.a(new h(4, 0.1f, 1.0f, 45.0f, 7.0f));
        background.a(new d(12.0f, 12.0f, 0.35f));
        background.a(screenCX, screenCY);
        a(background);
    }
    
    @Override
    protected boolean a_(float delta)
    {
        float alpha = background.c();
        
        // Increase bg alpha.
        alpha = Math.min(alpha + 2.0f * delta, 1.0f);
        background.f(alpha);
        
        // Complete once alpha exceeds 0.75f
        return (alpha > 0.75f);
    }
    
    @Override
    public boolean c()
    {
        b();
        
        return true;
    }
    
    /**
     * Alpha falls 4 per delta unit down to 0 and this always returns true. Subclasses decide when
     * closing ends.
     */
    @Override
    protected boolean c(float delta)
    {
        float alpha = background.c();
        alpha = Math.max(alpha - 4.0f * delta, 0.0f);
        
        // Update alpha.
        background.f(alpha);
        background.b(alpha);
        
        return true;
    }
}
