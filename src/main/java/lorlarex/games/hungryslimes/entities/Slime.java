/*
 * A slime entity whose stateTime encodes its lifecycle: -1 free, 0 waiting to be aimed, a launch
 * timestamp in ms while counting down, and -2 popped. Aiming goes through markReady or flag 2,
 * then setDrag, then launch, which pushes opposite the drag and starts the countdown. c() pops the
 * slime once isTimeUp holds. After pop, the next c() calls start(), and onStep then reports
 * finished at once. resize derives the radius from size at construction and on each tryMerge.
 * timeScale is static and shared by all slimes.
 */
package lorlarex.games.hungryslimes.entities;

import lorlarex.games.hungryslimes.settings.SpawnEntry;
import lorlarex.games.hungryslimes.demo.R;
import lorlarex.games.hungryslimes.scene.BaseScreen;
import lorlarex.games.hungryslimes.scene.GameScene;

import com.lorlarex.libs.artenus.linked.Vector2;
import com.lorlarex.libs.artenus.b.a.a_2;
import com.lorlarex.libs.artenus.b.a.g;
import com.lorlarex.libs.artenus.b.b.b;
import com.lorlarex.libs.artenus.b.b.e;
import com.lorlarex.libs.artenus.b.b.f;
import com.lorlarex.libs.artenus.b.b.h;

/**
 * Represents a moving slime entity, capable of changing size when merged
 * with another slime, or "popping" after a time period or when shot.
 */
public final class Slime extends Entity{
	private boolean hasEye;
	private long stateTime;
	private float wobblePhase = 0.0f;
	private float stretch;
	private float maxStretch;
	private static f sharedSprite;
	private static final int walkFrames[]={0,1,2,3,4,5,6,5,4,3,2};
	private int size;
	private float dragX = -1;
	private float dragY;
	private e eyeSprite;
	/**
	 * This is the countdown length in ms for every slime; each setSlowMotion call multiplies or
	 * divides it by 4.
	 */
	public static int timeScale = 1000;

	/**
	 * Flag 1 adds the second sprite and the eye, flag 2 starts the slime waiting to be aimed, and
	 * flag 4 skips the sprite setup.
	 */
	public Slime(int initialSize, int flags){
		super(new com.lorlarex.libs.artenus.b.e(
				new e(R.drawable.grid,getSharedSprite()),
				(flags&1)==0?null:
						new e(R.raw.buttons,BaseScreen.buttonMesh)));
		// stateTime values:{-2:expired,-1:active,0:selecting,>0:expiring}
		stateTime = -1;
		b(1);
		hasEye = (flags&1)!=0;
		size = initialSize;
		if((flags&2)!=0) stateTime = 0;
		if((flags&4)==0){
			com.lorlarex.libs.artenus.b.e s = (com.lorlarex.libs.artenus.b.e)r();
			s.a(SpawnEntry.defaultCurve);
			s.a(-100.0f,-100.0f);
			s.a(0.0f);
			((e)s.a()).f(0.9f);
			if(hasEye){
				eyeSprite = (e)s.b();
				eyeSprite.b(14);
				eyeSprite.f(stateTime==0?0.0f:0.6f);
			}
		}
		a(g.DYNAMIC);
		// A slime waiting to be aimed gets 0.0f here; resize reapplies a size-based value only
		// while stateTime is -1.
		g(stateTime!=0?16.0f:0.0f);
		i(0.8f * GameScene.instance.getScale());
		j(0.3f);
		k(0.5f);
		resize(size);
	}

	private void resize(int newSize){
		// resize the body and change the sprite
		com.lorlarex.libs.artenus.b.e s = (com.lorlarex.libs.artenus.b.e)r();
		e sprite = (e)s.a();
		com.lorlarex.libs.artenus.b.a.e body = getBody();
		// With size 2 and scale 1, radius is sqrt(1024/3.141592), about 18.05, and maxStretch is
		// about 0.397.
		float radius =
			(float)Math.sqrt(
					512.0f * newSize / 3.141592f * 
						GameScene.instance.getScale());
		maxStretch = 0.022f * radius;
		if(sprite!=null){
			// Sizes below 2 show still frame 7; larger ones loop walkFrames, which runs from 0 up
			// to 6 and back.
			if(newSize<2){
				sprite.b(7);
			}else{
				sprite.b(0);
				sprite.a(new b(walkFrames,com.lorlarex.libs.artenus.b.b.d.LOOP));
			}
		}
		body.a(new a_2(radius));
		size = newSize;
		// Only free slimes get 16-size*2, so size 3 gives 10.
		if(stateTime==-1) body.g(16-newSize*2);
	}

	/**
	 * Creates and stores an object used internally to permit depiction 
	 * of slimes within the engine.
	 * 
	 * @return shape component (usable with a grid image for a sprite)
	 */
	public static f getSharedSprite(){
		if(sharedSprite==null){
			sharedSprite = new f(128.0f, 128.0f, 8, 1, 0, 192);
		}
		return sharedSprite;
	}
	
	public final void extendTimer(int ms){
		// Only a running countdown moves: a later stateTime pushes the deadline back by ms.
		if(stateTime > 0) stateTime += ms;
	}
	
	public final void applyColor(e sprite){
		if(stateTime <= 0){
			sprite.f(0.0f);
		}else{
			// step counts ninths of timeScale elapsed; with timeScale 1000 and 500 ms elapsed,
			// step is 4 and the frame is 12. Beyond step 7, the color arguments become 0,0,0.
			long step = Math.max(0,(System.currentTimeMillis() - stateTime)*9/timeScale);
			sprite.a(this.p());
			if(step>7){
				sprite.a(0.0f,0,0);
			}else{
				sprite.f(0.5f);
				sprite.a(1.0f,0,0);
				sprite.b((int)step+8);
			}
		}
	}
	
	public final void setSlowMotion(boolean slow){
		long now = System.currentTimeMillis();
		if(slow){
			timeScale *= 4;
			// Elapsed time is rescaled with timeScale, so 200 ms elapsed becomes 800 when slowing
			// and the share of the countdown already used stays the same.
			if(stateTime > 0) stateTime = now - 
					((now - stateTime) << 2);
		}else{
			timeScale /= 4;
			if(stateTime > 0) stateTime = now - 
					((now - stateTime) >> 2);
		}
	}
	
	public final boolean pushAwayFrom(float x, float y, boolean magnet){
		com.lorlarex.libs.artenus.b.a.e body = getBody();
		Vector2 loc = p();
		// Offsets are divided by the scene scale before the distance is taken.
		float relLocX = (loc.x - x) / GameScene.instance.getScale();
		float relLocY = (loc.y - y) / GameScene.instance.getScale();
		float distance = (float)Math.sqrt(relLocX * relLocX + relLocY * relLocY);
		// Pull falls to 0 at a scaled distance of 390 (magnet) or 305. Exceeding 7.9 after
		// dividing by 26 means being within about 184 or 99 units.
		float gravMul = Math.max((magnet? 390: 305) - distance, 0);
		gravMul /= 26.0f;
		if(gravMul > 7.9f){
			// close enough to pop
			if(!hasEye){
				if(stateTime > -2){
					// The score is size*size*2, so a size-3 slime gives 18.
					GameScene.instance.onShot(size*size*2,loc.x,loc.y);
					pop();
				}
				return true;
			}else{
				// the eye is lost instead
				hasEye = false;
			}
		}else{
			// push away from the point
			body.b(new Vector2(relLocX * gravMul / distance,
					gravMul * relLocY / distance));
		}
		// false covers both a push and a lost eye; only an eyeless slime close enough returns
		// true.
		return false;
	}

	public final boolean tryMerge(Slime other, float dist){
		// Both slimes must be alive and not exiting, this one must be larger than 1, the other
		// eyeless, dist strictly between 0.2 and 2.0, and the combined size under 7. Only this
		// slime grows; the other is not changed here.
		boolean ok = stateTime>=-1&&size>1&&!other.isStarted()&&dist<2.0f&&dist>0.2f&&!other.hasEye&&size+other.size<7&&other.stateTime>=-1&&stateTime>=-1&&!this.isStarted();
		if(!ok) return false;
		resize(size+other.size);
		return true;
	}
	
	@Override
	protected boolean onStep(float dt){
		// shrink the body sprite until it vanishes
		com.lorlarex.libs.artenus.b.e s = (com.lorlarex.libs.artenus.b.e)r();
		e sprite = (e)s.a();
		// A missing body sprite or a popped slime ends the exit at once.
		if(sprite==null||stateTime==-2) return true;
		float scale = sprite.b().x;
		boolean finished = false;
		if(scale > 0){
			finished = false;
			// Scale drops by dt and is clamped at 0, so from 1 it ends once dt totals 1; the eye
			// value falls at the same rate.
			sprite.b(Math.max(scale - dt, 0));
			if(eyeSprite!=null) eyeSprite.f(Math.max(0.0f, eyeSprite.c() - dt));
		}else{
			finished = true;
		}
		return finished;
	}

	public final boolean setDrag(float x, float y){
		if(stateTime==0){
			// c() and launch() read the stored drag back.
			dragX = x;
			dragY = y;
			return true;
		}else{
			return false;
		}
	}

	@Override
	public void c(float dt){
		if(advance(dt)){
			com.lorlarex.libs.artenus.b.e s = (com.lorlarex.libs.artenus.b.e)r();
			if(stateTime>-2){
				Vector2 v = getBody().t();
				// A timed-out slime pops, calls fireAt at its position and returns before any
				// sprite update this step.
				if(isTimeUp()){
					Vector2 pos = p();
					pop();
					GameScene.instance.fireAt(pos.x, pos.y);
					return;
				}
				// update rotation, scale
				float dirX;
				float dirY;
				// A dragX of -1 means no drag is in progress, so the facing comes from the negated
				// velocity.
				if(dragX==-1){
					dirX = -v.x;
					dirY = -v.y;
				}else{
					dirX = dragX;
					dirY = dragY;
				}
				float distance = (float) Math.sqrt(dirX*dirX+dirY*dirY);
				float perspective = 0.0f;
				if(distance > 0.75f){
					// perspective is distance/24 capped at 0.4; distance 6 gives 0.25, so the
					// first argument below gets a factor of 0.75 and the second 1.25. Rotation is
					// atan2 in degrees minus 90.
					perspective = Math.max(Math.min(distance/24, 0.4f), -0.4f);
					s.e((float)Math.toDegrees(Math.atan2(dirY, dirX))-90);
				}else{
					perspective = 0.0f;
				}
				wobblePhase += dt * 4;
				// stretch grows by 0.4 per unit of dt until maxStretch, and the sine adds a wobble
				// of up to 0.05 to the second argument.
				if(stretch<maxStretch) stretch = Math.min(maxStretch, stretch + dt * 0.4f);
				s.c(stretch * (1-perspective), stretch * (perspective+1) + 0.05f * (float)Math.sin(wobblePhase));
			}else{
				start();
			}

			if(eyeSprite!=null){
				float opacity = eyeSprite.c();
				if(!hasEye){
					// fade eye out
					eyeSprite.f(Math.max(0, opacity - dt * 2));
				}else{
					// scale the eye with the body
					if(opacity < 0.6f&&stateTime!=0) eyeSprite.f(opacity + dt);
					eyeSprite.b(0.2f/stretch + 2);
				}
			}
		}
	}

	@Override
	public int kind(){
		return 2;
	}

	public final boolean isPierced(float y){
		Vector2 pos = p();
		// A hit counts when y is strictly within 25 units of the centre, and on an eyed slime it
		// only removes the eye.
		float minY = pos.y - 25.0f;
		float maxY = pos.y + 25.0f;
		if(y > minY && y < maxY){
			if(hasEye){
				hasEye = false;
			}else{
				GameScene.instance.onShot(size*size*2,pos.x,pos.y);
				pop();
				return true;
			}
		}
		return false;
	}

	public final boolean isDead(){
		return stateTime==-2;
	}

	public final void markReady(){
		stateTime = 0;
	}

	public final void cancelAim(){
		if(stateTime==0){
			// Zeroing the drag instead of setting -1 stops c() from facing along the velocity, and
			// a launch from here applies zero impulse.
			dragX = 0;
			dragY = 0;
			h sprite = ((com.lorlarex.libs.artenus.b.e)r()).a();
			if(sprite!=null) sprite.f(0.0f);
		}
	}

	public final void launch(){
		if(stateTime==0){
			com.lorlarex.libs.artenus.b.e s = (com.lorlarex.libs.artenus.b.e)r();
			e sprite = (e)s.a();
			com.lorlarex.libs.artenus.b.a.e body = getBody();
			// The impulse is the drag negated times s() / 0.1 / i.a_3, so the slime moves opposite
			// to the drag.
			float impulseScale = body.s() / 0.1f / com.lorlarex.libs.artenus.b.a.i.a_3;
			body.b(new Vector2(
					-dragX * impulseScale,
					-dragY * impulseScale));
			// Restoring -1 returns c() to facing along the negated velocity; stateTime then holds
			// the launch time that isTimeUp measures from.
			dragX = -1;
			stateTime = System.currentTimeMillis(); // countdown
			if(sprite!=null) sprite.f(1.0f);
		}
	}

	public final boolean isLaunched(){
		return stateTime > 0;
	}

	public final void setDeadlineSoon(){
		// A stateTime of 1000 makes the elapsed time huge, so the next isTimeUp check passes
		// unless the scene is complete.
		if(stateTime > 0) stateTime = 1000;
	}

	public final boolean isTimeUp(){
		// No slime times out once the scene reports complete; otherwise, with the initial
		// timeScale, it times out a little over one second after launch.
		return !GameScene.instance.isComplete()&&
				stateTime > 0 && 
				System.currentTimeMillis() - 
					stateTime > timeScale;
	}

	public final void pop(){
		Vector2 pos = p();
		hasEye = false;
		// -2 marks the slime as popped; c() then starts the exit, and later pops through
		// pushAwayFrom score nothing.
		stateTime = -2;
		new PopAnimation(GameScene.instance,pos.x,pos.y);
	}

	public com.lorlarex.libs.artenus.b.a.e getBody(){
		// The slime is itself the body, so getBody returns this.
		return this;
	}

	public final int getSize(){
		return size;
	}
}
