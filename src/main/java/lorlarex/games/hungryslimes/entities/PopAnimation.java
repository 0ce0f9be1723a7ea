/*
 * Adds a sprite using the shared basicMesh at (x, y), attaches an eight-frame once-only sequence,
 * and registers itself on that sprite so a() is called on each update. a() ignores dt and advances
 * frameIndex by wall-clock time.
 */
package lorlarex.games.hungryslimes.entities;

import lorlarex.games.hungryslimes.demo.R;
import lorlarex.games.hungryslimes.scene.BaseScreen;

import com.lorlarex.libs.artenus.b.a_2;
import com.lorlarex.libs.artenus.b.b_2;
import com.lorlarex.libs.artenus.b.b.b;
import com.lorlarex.libs.artenus.b.b.d;
import com.lorlarex.libs.artenus.b.b.e;

/**
* Plays a "pop" sprite animation at a given position and removes the sprite
* once the animation ends. This animation has no physical behavior.
*/
public final class PopAnimation implements a_2{
	
	private static final int frameSequence[] = {0,1,2,3,4,5,6,7};
	private int frameIndex = 0;
	private e sprite;
	private long lastFrameTime;
	private BaseScreen world;

	public PopAnimation(BaseScreen viewport, float x, float y){
		super();
		world = viewport;
		sprite = new e(R.drawable.grid, BaseScreen.basicMesh);
		b animationInfo = new b(frameSequence, d.ONCE);
		animationInfo.a(40);
		sprite.b(0);
		sprite.a(animationInfo);
		sprite.a(x,y);
		sprite.a(this);
		viewport.a(sprite, 1);
		lastFrameTime = System.currentTimeMillis();
	}

	@Override
	public void a(b_2 node, float dt){
		long newTime = System.currentTimeMillis();
		if(newTime - lastFrameTime > 40){
			frameIndex++;
			// The end test reads sprite.a(), not frameIndex; once it is above 6, the handler is
			// cleared and the sprite is passed to world.b().
			if(sprite.a() > 6){
				sprite.a((a_2)null);
				world.b(sprite);
			}else{
				sprite.b(frameIndex);
			}
			// The stamp moves only when a step fires, so steps stay more than 40 ms apart however
			// often a() runs.
			lastFrameTime = newTime;
		}
	}
}
