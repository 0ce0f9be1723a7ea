package lorlarex.games.hungryslimes.entities;

import com.lorlarex.libs.artenus.linked.Vector2;
import com.lorlarex.libs.artenus.b.a.a_2;
import com.lorlarex.libs.artenus.b.a.g;
import com.lorlarex.libs.artenus.b.a.m;

/**
 * Provides a static anchor which is joined to another entity's body, 
 * tethering that body in place.
 */
class Tether extends Entity{
	
	Tether(Entity body){
		super(null);
		a(g.STATIC);
		a(new a_2(9.0f));
		// The joint links the given body to this anchor at the origin and is registered on both.
		m joint = new m(body,this,
				new Vector2(0.0f,0.0f));
		body.a(joint);
		a(joint);
	}

	@Override
	protected boolean onStep(float dt){
		// The exit finishes on its first step, since the anchor has nothing to fade.
		return true;
	}
	
	/**
	 * Identifies this as a misc. entity (not interpreted).
	 * 
	 * @return -1
	 */
	@Override
	public int kind(){
		return -1;
	}
}
