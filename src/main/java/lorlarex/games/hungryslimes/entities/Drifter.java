/*
 * Drifter is a dynamic entity whose c() first runs Entity.advance. Until start() is called, it
 * applies a vector scaled by s() on every step and, on a wall-clock timer, a random one. After
 * start(), only onStep runs, lowering the value read from c() until it reports finished.
 */
package lorlarex.games.hungryslimes.entities;

import lorlarex.games.hungryslimes.settings.SpawnEntry;
import lorlarex.games.hungryslimes.demo.R;
import lorlarex.games.hungryslimes.scene.BaseScreen;

import com.lorlarex.libs.artenus.linked.Vector2;
import com.lorlarex.libs.artenus.b.a.a_2;
import com.lorlarex.libs.artenus.b.a.g;
import com.lorlarex.libs.artenus.b.b.e;
import com.lorlarex.libs.artenus.b.b.f;

/**
 * Represents a drifting entity which is pushed by a constant force and 
 * periodically wanders in a random direction.
 */
public final class Drifter extends Entity{
	private boolean large;
	private long lastWander;

	public Drifter(boolean largeSize){
		// largeSize builds a new f for each drifter, while small drifters share
		// BaseScreen.buttonMesh and get the extra sprite setup below.
		super(largeSize?
				new e(R.drawable.grid,new f(64.0f, 64.0f, 1, 1, 384, 320)):
				new e(R.raw.buttons,BaseScreen.buttonMesh));
		if(!largeSize){
			e s = (e)r();
			s.a(SpawnEntry.defaultCurve);
			s.b(0.75f);
			s.b(1);
		}
		a(g.DYNAMIC);
		g(3.0f);
		i(0.6f);
		j(0.3f);
		k(0.5f);
		a(new a_2(largeSize?32.0f:16.0f));
		lastWander = System.currentTimeMillis();
		large = largeSize;
	}

	@Override
	public boolean onStep(float dt){
		e s = (e)r();
		float opacity = s.c();
		boolean finished = false;
		if(opacity > 0){
			finished = false;
			// The value drops by 2*dt per step and is clamped at 0, so from 1 it reaches 0 once dt
			// totals 0.5, and the next step reports finished.
			s.f(Math.max(0.0f, opacity - 2 * dt));
		}else{
			finished = true;
		}
		return finished;
	}

	@Override
	public void c(float dt){
		if(advance(dt)){
			long time = System.currentTimeMillis();
			a(new Vector2(0.0f, -s()*9.00032f));
			// Large drifters wander after more than 1000 ms and small ones after 3000 ms; each
			// component is uniform within plus or minus wanderDist/2.
			if(time - lastWander > (large?1000:3000)){
				float wanderDist = s() * 10;
				b(new Vector2(
						(float)Math.random() * wanderDist - wanderDist / 2,
						(float)Math.random() * wanderDist - wanderDist / 2));
				lastWander = time;
			}
		}
	}

	@Override
	public int kind(){
		return 0;
	}
	
	public boolean isLarge(){
		return large;
	}
}
