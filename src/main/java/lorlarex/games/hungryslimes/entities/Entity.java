package lorlarex.games.hungryslimes.entities;

import com.lorlarex.libs.artenus.b.b_2;
import com.lorlarex.libs.artenus.b.a.e;

/**
 * Abstract base class for a physical scene entity which can be made to 
 * disappear through an exit animation.
 */
public abstract class Entity extends e{
	protected boolean started = false;
	private boolean finished = false;
	
	protected Entity(b_2 node){
		super(node);
	}
	
	/**
	 * Starts the entity's exit animation.
	 */
	public final void start(){
		// Nothing in this class resets started, so a started exit cannot be cancelled here.
		started = true;
	}

	// Updates the entity; returns true while its exit has not started.
	protected boolean advance(float dt){
		boolean shouldStep = true;
		super.c(dt);
		// After start(), subclasses receive false and skip their own per-step behavior. Once
		// onStep reports completion, finished stays true because nothing here clears it.
		if(started){
			shouldStep = false;
			if(onStep(dt)) finished = true;
		}
		return shouldStep;
	}
		
	/**
	 * Checks whether or not the entity has finished its exit animation.
	 * @return true if the exit animation has completed, otherwise false
	 */
	public boolean isFinished(){
		return finished;
	}
	
	/**
	 * Overridden in derived classes to advance the exit animation, once 
	 * started.
	 * 
	 * @param dt (elapsed time)
	 * @return true if the exit animation has completed, otherwise false
	 */
	protected abstract boolean onStep(float dt);

	/**
	 * Checks whether the exit animation of this entity has begun.
	 * @return true if the exit animation has started, otherwise false
	 */
	public boolean isStarted(){
		return started;
	}

	/**
	 * Gets this entity's type identifier.
	 * @return type ( -1 = misc, 0 = drifter, 1 = platform, 2 = slime, 
	 * 3 = bubble )
	 */
	public abstract int kind();
}
