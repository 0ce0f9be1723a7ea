package lorlarex.games.hungryslimes.entities;

import lorlarex.games.hungryslimes.settings.SpawnEntry;
import lorlarex.games.hungryslimes.demo.R;

import com.lorlarex.libs.artenus.linked.Vector2;
import com.lorlarex.libs.artenus.b.a.a_2;
import com.lorlarex.libs.artenus.b.a.g;
import com.lorlarex.libs.artenus.b.b.e;
import com.lorlarex.libs.artenus.b.b.f;

/**
 * Represents a bubble entity which is pushed by a constant force and 
 * periodically wanders in a random direction, more often at higher rates.
 */
public final class Bubble extends Entity{
	private float wanderRate;
	private static f sharedSprite;
	private e sprite;
	private long lastWander;

	public Bubble(float rate){
		super(new e(R.drawable.grid,getSharedSprite()));
		wanderRate = rate;
		sprite = (e)r();
		sprite.a(SpawnEntry.defaultCurve);
		sprite.b(0.5f);
		a(g.DYNAMIC);
		g(2.0f);
		i(1.8f);
		j(0.3f);
		k(0.5f);
		a(new a_2(28.0f));
		lastWander = System.currentTimeMillis();
	}

	/**
	 * Creates and stores an object used internally to permit depiction 
	 * of bubbles within the engine.
	 * 
	 * @return shape component (ungridded mesh)
	 */
	public static f getSharedSprite(){
		if(sharedSprite==null){
			sharedSprite = new f(128.0f, 128.0f, 1, 1, 512, 384);
		}
		return sharedSprite;
	}

	@Override
	public boolean onStep(float dt){
		float opacity = sprite.c();
		boolean finished = false;
		// The exit finishes once opacity reaches 0.1 or below, not 0.
		if(opacity > 0.1f){
			finished = false;
			sprite.f(opacity - dt);
		}else{
			finished = true;
		}
		return finished;
	}

	@Override
	public void c(float dt){
		if(advance(dt)){
			long time = System.currentTimeMillis();
			// A constant force along negative y, proportional to s(), is applied every update.
			a(new Vector2(0.0f, -s()*10.8976f));
			// The wander interval is 3000 - 2000*rate ms; rate 0.5 gives 2000 ms, and a rate of
			// 1.5 or more wanders on every update.
			if(time - lastWander > 3000 -
					wanderRate * 2000){
				// Each axis offset lies within ±32*s().
				float wanderDist = s() * 64;
				b(new Vector2(
						(float)Math.random() * wanderDist - wanderDist / 2,
						(float)Math.random() * wanderDist - wanderDist / 2));
				lastWander = time;
			}
		}
	}

	@Override
	public int kind(){
		return 3;
	}
}
