package lorlarex.games.hungryslimes.entities;

import lorlarex.games.hungryslimes.demo.R;
import lorlarex.games.hungryslimes.scene.BaseScreen;
import lorlarex.games.hungryslimes.scene.GameScene;

import com.lorlarex.libs.artenus.b.a_2;
import com.lorlarex.libs.artenus.b.b_2;
import com.lorlarex.libs.artenus.b.b.e;
import com.lorlarex.libs.artenus.b.b.f;

/**
 * Animates an expanding ring, or "halo", together with a spark, both of 
 * which fade away and are then removed. This animation has no physical 
 * behavior.
 */
public final class HaloEffect implements a_2{
	
	private e glowSprite;
	private int kind;
	private BaseScreen world;
	private static f ringMesh = null;
	private static f sparkMesh = null;

	public HaloEffect(BaseScreen viewport, float spawnX, float spawnY, int kind){
		super();
		// Both shared meshes are created together, so checking ringMesh alone also covers
		// sparkMesh.
		if(ringMesh==null){
			ringMesh = new f(256.0f,256.0f,1);
			sparkMesh = new f(128.0f,128.0f,1,1,128,384);
		}
		e ringSprite = new e(R.drawable.ring,ringMesh);
		this.glowSprite = new e(R.drawable.grid,sparkMesh);
		world = viewport;
		this.kind = kind;
		if(kind==1){
			ringSprite.a(1.0f,0.5f,0.25f);
			glowSprite.a(1.0f,0.6f,0.25f);
		}else{
			ringSprite.a(1.0f,0.9f,0.2f);
			glowSprite.a(1.0f,0.9f,0.35f);
		}
		ringSprite.a(spawnX,spawnY);
		// Only the ring carries the listener, and its updates also drive the glow and remove both
		// sprites.
		ringSprite.a(this);
		ringSprite.b(0.02f);
		ringSprite.f(0.8f);
		viewport.a(ringSprite, 0);
		glowSprite.a(spawnX,spawnY);
		glowSprite.b(2.0f);
		glowSprite.f(1.0f);
		glowSprite.e((float)(Math.random()*300));
		viewport.a(glowSprite, 0);
	}

	@Override
	public void a(b_2 node, float dt){
		e caller = (e)node;
		float opacity = caller.c();
		float scale = caller.b().x;
		// Scale eases toward 1.65 (kind 0) or 1.85 (other kinds) times the scene scale, closing
		// 8*dt of the remaining gap each update.
		caller.b(scale + 
				(((kind==0?1.65f:1.85f) * 
					GameScene.instance.getScale()) - 
					caller.b().x) *
				dt * 8);
		glowSprite.f(Math.max(0.0f, glowSprite.c() - 8 * dt));
		glowSprite.b(glowSprite.b().x + 2 * dt);
		// The ring starts at 0.8 and drops by dt per update, so removal comes after about 0.7
		// units of accumulated dt.
		if(opacity < 0.1f){
			world.b(caller);
			world.b(glowSprite);
		}else{
			caller.f(opacity - dt);
		}
	}
}
