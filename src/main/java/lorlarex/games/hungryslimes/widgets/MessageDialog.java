/*
 * A Dialog with a message, an OK button and a cancel button, whose result a is 1 for OK, or 2 or 3
 * through b(). Every part is built at 0 in the constructor. a lays the parts out and adds them. a_
 * raises the text to 0.8 once the background is far enough along. a(float) raises both buttons
 * together. c(float) lowers them while advancing the b().x value of the pressed button.
 */
package lorlarex.games.hungryslimes.widgets;

import lorlarex.games.hungryslimes.demo.R;
import lorlarex.games.hungryslimes.scene.BaseScreen;

import com.lorlarex.libs.artenus.b.b.e;
import com.lorlarex.libs.artenus.b.b.i;
import com.lorlarex.libs.artenus.c.f;

/**
 * A dialog that shows a message with one or two buttons.
 */
public class MessageDialog extends Dialog
{
    /**
     * okButton is added only when showCancel is true. Its value is still raised and read either
     * way, because the touch check and c(float) are keyed on it.
     */
    private e okButton, cancelButton;
    private i messageText;
    /**
     * Also sets the result b() writes: 2 when both buttons are shown, 3 when only the cancel
     * button is.
     */
    private boolean showCancel;
    
    /**
     * Creates a new message dialog.
     * 
     * @param screen Game scene
     * @param message Message text
     * @param showCancel Whether both buttons are shown
     */
    public MessageDialog(BaseScreen screen, String message, boolean showCancel)
    {
        super(screen);
        
        okButton = new e(R.raw.buttons, BaseScreen.buttonMesh);
        okButton.b(16);
        okButton.b(0.1f);
        okButton.f(0.0f);
        
        cancelButton = new e(R.raw.buttons, BaseScreen.buttonMesh);
        cancelButton.b(17);
        cancelButton.b(0.1f);
        cancelButton.f(0.0f);
        
        messageText = new i(f.c(R.raw.font_small), 25);
        messageText.a(com.lorlarex.libs.artenus.c.b.a(message));
        messageText.f(0.0f);
        
        this.showCancel = showCancel;
    }
    
    @Override
    public void a()
    {
        float sw = i_2.getGLWidth();
        float sh = i_2.getGLHeight();
        float screenCX = sw / 2.0f;
        float screenCY = sh / 2.0f;
        
        // Layout now.
        messageText.a(screenCX - 184.0f, screenCY - 60.0f);
        messageText.e(2.5f);
        cancelButton.a(screenCX + 150.0f, screenCY + 56.0f);
        okButton.a(screenCX - 150.0f, screenCY + 56.0f);
        
        a(messageText);
        if(showCancel)
            a(okButton);
        a(cancelButton);
        
        super.a();
    }
    
    @Override
    protected void a(float delta)
    {
        float alpha = okButton.c();
        if(alpha < 1.0f)
        {
            alpha = Math.min(1.0f, alpha + 4.0f * delta);
            okButton.f(alpha);
            okButton.b(alpha);
            
            cancelButton.f(alpha);
            cancelButton.b(alpha);
        }
    }
    
    /**
     * Touches count only once okButton's value reaches 0.5, so taps during the fade in are
     * ignored. Each box is 128 units square, and OK also requires showCancel.
     */
    @Override
    public boolean a(int pointerId, float x, float y)
    {
        if(okButton.c() >= 0.5f)
        {
            com.lorlarex.libs.artenus.linked.Vector2 buttonPos = okButton.p();
            if((showCancel) && (x > (buttonPos.x - 64.0f)) && (x < (buttonPos.x + 64.0f))
                && (y > (buttonPos.y - 64.0f)) && (y < (buttonPos.y + 64.0f)))
            {
                a = 1;
                return true;
            }
            
            buttonPos = cancelButton.p();
            if((x > (buttonPos.x - 64.0f)) && (x < (buttonPos.x + 64.0f))
                && (y > (buttonPos.y - 64.0f)) && (y < (buttonPos.y + 64.0f)))
            {
                b();
                return true;
            }
        }
        
        return false;
    }
    
    @Override
    protected boolean a_(float delta)
    {
        // Calls a(delta) as well, so the buttons rise with the text. Done only at exactly 0.8,
        // which Math.min returns at the cap.
        if(super.a_(delta))
        {
            // Increase message alpha.
            float alpha = Math.min(messageText.c() + 4.0f * delta, 0.8f);
            messageText.f(alpha);
            
            a(delta);
            
            return (alpha == 0.8f);
        }
        
        return false;
    }
    
    /**
     * Only sets the result, so Dialog.c(), which calls b(), ends up here too.
     */
    @Override
    public void b()
    {
        a = (showCancel ? 2 : 3);
    }
    
    /**
     * After result 1, okButton's b().x advances; for any other result, cancelButton's does.
     * Closing ends when alpha is exactly 0, which Math.max guarantees.
     */
    @Override
    protected boolean c(float delta)
    {
        if(super.c(delta))
        {
            float alpha = Math.max(0.0f, okButton.c() - 4.0f * delta);
            
            if(a == 1)
                okButton.b(okButton.b().x + delta);
            else
                cancelButton.b(cancelButton.b().x + delta);
            
            okButton.f(alpha);
            cancelButton.f(alpha);
            messageText.f(alpha);
            
            return (alpha == 0.0f);
        }
        
        return false;
    }
}
