/*
 * A grid sprite centred on the screen that keeps spinning while shown. a centres it and adds it.
 * a(float) raises its value by 2.0 per delta unit up to 1 and passes 180 * delta to d on every
 * call. The opening and closing steps report done at once.
 */
package lorlarex.games.hungryslimes.widgets;

import lorlarex.games.hungryslimes.demo.R;
import lorlarex.games.hungryslimes.scene.BaseScreen;

import com.lorlarex.libs.artenus.b.b.e;
import com.lorlarex.libs.artenus.b.h;
import com.lorlarex.libs.artenus.c.d;

/**
 * A rotating background grid.
 */
public class SpinningBackground extends com.lorlarex.libs.artenus.ui.a_2
{
    private e spinningGrid;
    
    public SpinningBackground(com.lorlarex.libs.artenus.ui.c owner)
    {
        super(owner);
        
        // Load grid sprite.
        spinningGrid = new e(R.drawable.grid, BaseScreen.basicMesh);
        // Starts at 0, so the first a(float) calls raise it from nothing.
        spinningGrid.f(0.0f);
        spinningGrid.b(11);
        spinningGrid.a(0.4f, 0.6f, 1.0f);
        spinningGrid.a(new h(4, 0.5f, 1.2f, 45.0f, 7.0f));
        spinningGrid.a(new d(12.0f, 12.0f, 0.35f));
    }
    
    @Override
    public void a()
    {
        float sw = i_2.getGLWidth();
        float sh = i_2.getGLHeight();
        float screenCX = sw / 2.0f;
        float screenCY = sh / 2.0f;
        
        // Layout
        spinningGrid.a(screenCX, screenCY);
        a(spinningGrid);
        
        super.a();
    }
    
    /**
     * With delta 0.25, the value rises by 0.5 and 45 is passed to d. The method is final, so
     * subclasses cannot change it.
     */
    @Override
    public final void a(float delta)
    {
        // Check opacity
        float alpha = spinningGrid.c();
        if(alpha < 1.0f)
        {
            // Increate alpha
            alpha = Math.min(alpha + 2.0f * delta, 1.0f);
            spinningGrid.f(alpha);
        }
        
        // Continue spinning
        spinningGrid.d(180.0f * delta);
    }
    
    /**
     * No opening steps, so it reports done on the first call.
     */
    @Override
    protected boolean a_(float delta)
    {
        return true;
    }
    
    @Override
    public boolean c()
    {
        // Immediately return true (no buttons/etc. here)
        return true;
    }
    
    @Override
    protected boolean c(float delta)
    {
        // Immediately return true (no buttons/etc. here)
        return true;
    }
    
}
