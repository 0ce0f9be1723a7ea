/*
 * Builds two g segments running from x 0 to the viewport's GL width at height y, adds both to the
 * viewport with 0, and registers itself on the first. Its a() then receives each step's dt and
 * drives both segments.
 */
package lorlarex.games.hungryslimes.entities;

import lorlarex.games.hungryslimes.scene.BaseScreen;

import com.lorlarex.libs.artenus.linked.Vector2;
import com.lorlarex.libs.artenus.b.a_2;
import com.lorlarex.libs.artenus.b.b_2;
import com.lorlarex.libs.artenus.b.b.g;

/**
 * Provides and manages a pair of overlapping horizontal beams spanning the 
 * screen width, which fade in, fade out and then remove themselves.
 */
public final class FadingBeams implements a_2{
	
	private g topBeam;
	private g bottomBeam;
	private float elapsed;
	private BaseScreen world;

	public FadingBeams(BaseScreen viewport, float y){
		super();
		world = viewport;
		Vector2 leftEdge = new Vector2(0.0f, y);
		Vector2 rightEdge = new Vector2(viewport.v().getGLWidth(), y);
		topBeam = new g(leftEdge, rightEdge, 12.0f);
		topBeam.a(1f,0f,0f);
		topBeam.f(0.0f);
		viewport.a(topBeam, 0);
		bottomBeam = new g(leftEdge, rightEdge, 4.0f);
		bottomBeam.a(1f,0f,0f);
		bottomBeam.f(0.0f);
		viewport.a(bottomBeam, 0);
		topBeam.a(this);
	}

	@Override
	public void a(b_2 node, float dt){
		// elapsed grows at twice dt, so the rise and the fall each take dt totalling 0.5; at
		// elapsed 0.5 the segments get 0.125 and 0.25.
		elapsed += dt * 2;
		if(elapsed < 1){
			topBeam.f(elapsed / 4);
			bottomBeam.f(elapsed / 2);
		}else{
			if(elapsed < 2){
				topBeam.f((2 - elapsed) / 4);
				bottomBeam.f((2 - elapsed) / 2);
			}else{
				// From elapsed 2 on, both segments are passed to world.b().
				world.b(topBeam);
				world.b(bottomBeam);
			}
		}
	}
}
