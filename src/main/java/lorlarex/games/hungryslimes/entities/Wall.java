/*
 * An entity with no sprite, set to g.STATIC and placed at x, y, whose width and height are each
 * multiplied by i.a_3 before being passed to l. onStep never reports true, and kind is 5.
 */
package lorlarex.games.hungryslimes.entities;

import com.lorlarex.libs.artenus.b.a.l;

public final class Wall extends Entity
{
	public Wall(float x, float y, float width, float height)
	{
		super(null);
		
		a(new l(com.lorlarex.libs.artenus.b.a.i.a_3 * width, com.lorlarex.libs.artenus.b.a.i.a_3 * height));
		a(com.lorlarex.libs.artenus.b.a.g.STATIC);
		a(x, y);
	}
	
	@Override
	protected boolean onStep(float delta)
	{
		return false;
	}
	
	@Override
	public int kind()
	{
		return 5;
	}
}
