package lorlarex.games.hungryslimes.settings;

public final class SpawnEntry {
	// entry kinds
	public static final int
		TYPE_HUNGRY_SLIME		= 4,	TYPE_BOUNCY_SLIME	= 5,
		TYPE_SPINNER			= 0,	TYPE_SPIKES			= 3,
		TYPE_NORMAL_BAR			= 1,	TYPE_MOVING_BAR		= 2,
		TYPE_SPHEROID			= 6;
	
	public static com.lorlarex.libs.artenus.curves.Curve defaultCurve = 
			new com.lorlarex.libs.artenus.curves.ParametricCurve(
					2.0f, 4.0f, 0.25f);
	
	public int kind;
	public float amount,		// count or kind-specific parameter
				horizontalPos,	// position relative to the scene width
				verticalPos;	// vertical offset, multiplied by the scene scale
	
	public SpawnEntry(int kind, float amount, float x, float y) {
		this.kind = kind;
		this.amount = amount;
		this.horizontalPos = x;
		this.verticalPos = y;
	}
}
