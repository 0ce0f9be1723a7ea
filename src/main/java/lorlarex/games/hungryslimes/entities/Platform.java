package lorlarex.games.hungryslimes.entities;

import lorlarex.games.hungryslimes.settings.SpawnEntry;
import lorlarex.games.hungryslimes.demo.R;
import lorlarex.games.hungryslimes.scene.GameScene;

import com.lorlarex.libs.artenus.linked.Vector2;
import com.lorlarex.libs.artenus.b.a.g;
import com.lorlarex.libs.artenus.b.a.l;
import com.lorlarex.libs.artenus.b.b.e;
import com.lorlarex.libs.artenus.b.b.f;
import com.lorlarex.libs.artenus.ui.c;

/**
 * Represents a platform which is either static, slides back and forth 
 * between the scene edges, or is hinged to a static anchor.
 */
public final class Platform extends Entity{
	private static f sharedSprite;
	private int type;
	private float speed;
	/**
	 * This is indexed by platform type, so only types 0 to 3 are accepted and any other type
	 * throws in the constructor. Types 1 and 2 share frame 1.
	 */
	private static final int typeFrames[] = {0,1,1,2};
	private Entity tether = null;

	public Platform(int platformType, float movementSpeed){
		super(new e(R.drawable.grid,getSharedSprite()));
		e s = (e)r();
		s.a(SpawnEntry.defaultCurve);
		s.b(typeFrames[platformType]);
		type = platformType;
		speed = movementSpeed;
		configure();
	}
	
	/**
	 * Creates and stores an object used internally to permit depiction
	 * of platforms within the engine.
	 * 
	 * @return shape component (usable with a grid image for a sprite)
	 */
	public static f getSharedSprite(){
		// Created lazily on first use and shared by all platforms.
		if(sharedSprite==null){
			sharedSprite = new f(128.0f, 32.0f, 3, 1, 0, 320);
		}
		return sharedSprite;
	}
	
	private void configure(){
		a(new l(60.0f, 10.0f));
		i(1.0f);
		j(0.1f);
		k(0.25f);
		// Types 1 and 3 are static, 2 slides, and 0 reaches the default branch and is hinged to a
		// Tether.
		switch(type){
		case SpawnEntry.TYPE_NORMAL_BAR:
		case SpawnEntry.TYPE_SPIKES: // static
			a(g.STATIC);
			break;
		case SpawnEntry.TYPE_MOVING_BAR: // sliding
			a(g.KINEMATIC);		
			// The first value is 0.5 + speed*10; for example, speed 0.1 gives 1.5.
			d(0.5f + speed * 10, 0.0f);
			break;
		default: // hinged
			a(g.DYNAMIC);
			h(1.0f);
			tether = new Tether(this);
			break;
		}
	}
	
	@Override
	public void a(float x, float y){
		super.a(x,y);
		// The tether follows the platform so that the hinge stays at the platform's position.
		if(tether!=null) tether.a(x,y);
	}
	
	@Override
	public void a(c viewport){
		super.a(viewport);
		// The tether is added to the viewport together with the platform.
		if(tether!=null) viewport.q().a(tether);
	}
	
	@Override
	public void b(c viewport){
		super.b(viewport);
		// The tether is removed from the viewport together with the platform.
		if(tether!=null) viewport.q().b(tether);
	}
	
	@Override
	public boolean onStep(float dt){
		e s = (e)r();
		float opacity = s.c();
		// fade out
		if(opacity > 0){
			s.f(Math.max(0.0f, opacity - dt));
			return false;
		}else{
			return true;
		}
	}
	
	@Override
	public void c(float dt){
		if(advance(dt)){
			if(type == SpawnEntry.TYPE_MOVING_BAR){ // slide, then reverse
				Vector2 whereAt = p();
				// Reversal uses a 125-unit margin inside each scene edge. Using abs() keeps the
				// chosen sign stable if this branch runs on several steps in a row.
				if(whereAt.x < GameScene.instance.getLeftEdge()+125){
					d(Math.abs(t().x),0.0f);
				}else{
					if(whereAt.x > GameScene.instance.getRightEdge()-125){
						d(-Math.abs(t().x),0.0f);
					}
				}
			}
		}
	}
	
	@Override
	public int kind(){
		return 1;
	}
	
	public int getType(){
		return type;
	}
}
