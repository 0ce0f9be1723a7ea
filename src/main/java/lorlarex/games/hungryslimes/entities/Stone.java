/*
 * A stone entity that shows one of four random cells of the shared grid frame and counts down a
 * value that the code calls opacity. The constructor records spawnTime. onStep lowers that value
 * and reports true once it has reached 0. c(delta) calls start when advance returns true and more
 * than 11000 ms have passed since construction.
 */
package lorlarex.games.hungryslimes.entities;

import lorlarex.games.hungryslimes.settings.SpawnEntry;
import lorlarex.games.hungryslimes.demo.R;

import com.lorlarex.libs.artenus.b.a.l;
import com.lorlarex.libs.artenus.b.b.e;
import com.lorlarex.libs.artenus.b.b.f;

public final class Stone extends Entity
{
	private static f gridFrame = new f(32.0f, 32.0f, 4, 1, 0, 352);
	
	private long spawnTime;
	
	public Stone()
	{
		super(new e(R.drawable.grid, gridFrame));
		
		e entitySprite = (e)r();
		// Math.random() * 4.0 lies in [0, 4), so the cast gives 0 to 3; for example, 0.97 * 4 =
		// 3.88 becomes 3.
		entitySprite.b((int)(Math.random() * 4.0));
		entitySprite.a(SpawnEntry.defaultCurve);
		
		a(com.lorlarex.libs.artenus.b.a.g.DYNAMIC);
		i(3.0f);
		j(0.3f);
		a(new l(12.0f, 10.0f));
		f(2.5f);
		
		// Set only here and never reset, so once 11000 ms have passed, every later c() call in
		// which advance returns true calls start again.
		spawnTime = System.currentTimeMillis();
	}

	@Override
	public boolean onStep(float delta)
	{
		e spr = (e)r();
		
		boolean diminished = false;
		float opacity = spr.c();
		if(opacity > 0.0f)
		{
			// Falls by 1.0 per delta unit and is clamped at 0; for example, 0.3 - 0.5 gives 0. The
			// true result comes only on the next call, when the value read is already 0.
			opacity = Math.max(0.0f, opacity - 1.0f * delta);
			spr.f(opacity);
		}
		else
			diminished = true;
		
		return diminished;
	}

	@Override
	public void c(float delta)
	{
		if(advance(delta))
		{
			// Check if should start this entity again.
			if((System.currentTimeMillis() - spawnTime) > 11000)
				start();
		}
	}
	
	@Override
	public int kind()
	{
		return 4;
	}
}
