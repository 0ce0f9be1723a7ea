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
	
	private g thickBeam;
	private g thinBeam;
	private float elapsed;
	private BaseScreen world;

	public FadingBeams(BaseScreen viewport, float y){
		super();
		world = viewport;
		Vector2 leftEdge = new Vector2(0.0f, y);
		Vector2 rightEdge = new Vector2(viewport.v().getGLWidth(), y);
		thickBeam = new g(leftEdge, rightEdge, 12.0f);
		thickBeam.a(1f,0f,0f);
		thickBeam.f(0.0f);
		viewport.a(thickBeam, 0);
		thinBeam = new g(leftEdge, rightEdge, 4.0f);
		thinBeam.a(1f,0f,0f);
		thinBeam.f(0.0f);
		viewport.a(thinBeam, 0);
		// Only thickBeam carries this listener, and its updates drive the fades and removal of both
		// beams.
		thickBeam.a(this);
	}

	@Override
	public void a(b_2 node, float dt){
		// Elapsed advances at twice dt. At elapsed 1 the thick beam gets 0.25 and the thin one
		// 0.5, and both ramp back to 0 by elapsed 2.
		elapsed += dt * 2;
		if(elapsed < 1){
			thickBeam.f(elapsed / 4);
			thinBeam.f(elapsed / 2);
		}else{
			if(elapsed < 2){
				thickBeam.f((2 - elapsed) / 4);
				thinBeam.f((2 - elapsed) / 2);
			}else{
				// Removal happens on every update from elapsed 2 on.
				world.b(thickBeam);
				world.b(thinBeam);
			}
		}
	}
}
