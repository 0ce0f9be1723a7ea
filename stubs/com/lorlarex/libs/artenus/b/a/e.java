/* Stand-in for the engine's physics body, handed on to JBox2D: a scene node whose optional sprite
 * node follows it. Settings made before the body is in a world are kept and applied when a scene
 * adds it. */
package com.lorlarex.libs.artenus.b.a;

import com.lorlarex.libs.artenus.b.b.h;
import com.lorlarex.libs.artenus.b.b_2;
import com.lorlarex.libs.artenus.linked.Vector2;

import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.collision.shapes.Shape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.Fixture;
import org.jbox2d.dynamics.FixtureDef;

import java.util.ArrayList;
import java.util.List;

public class e extends b_2 {
    private final b_2 node;
    Body body;
    World world;
    boolean layered;
    final List<m> joints = new ArrayList<>();
    private g type = g.STATIC;
    private Object shape;
    private float density = 1, friction = 0.2f, restitution, linearDamping, angularDamping,
            gravityScale = 1;
    private final Vector2 velocity = new Vector2(0, 0);
    private boolean active = true;
    private int group;

    public e(b_2 node) {
        this.node = node;
    }

    /** The node that shows this body. */
    public b_2 r() { return node; }

    public void a(g type) {
        this.type = type;
        if (body != null)
            body.setType(bodyType());
    }

    public void a(a_2 circle) { setShape(circle); }

    public void a(l box) { setShape(box); }

    /** Gravity scale. */
    public void f(float value) {
        gravityScale = value;
        if (body != null)
            body.setGravityScale(value);
    }

    /** Linear damping. */
    public void g(float value) {
        linearDamping = value;
        if (body != null)
            body.setLinearDamping(value);
    }

    /** Angular damping. */
    public void h(float value) {
        angularDamping = value;
        if (body != null)
            body.setAngularDamping(value);
    }

    /** Density. */
    public void i(float value) {
        density = value;
        rebuild();
    }

    /** Friction. */
    public void j(float value) {
        friction = value;
        rebuild();
    }

    /** Restitution. */
    public void k(float value) {
        restitution = value;
        rebuild();
    }

    /** Collision group: bodies of one positive group always collide, of one negative never. */
    public void b(int group) {
        this.group = group;
        rebuild();
    }

    /** Turns the body on or off in the simulation. */
    public void b(boolean active) {
        this.active = active;
        if (body != null)
            body.setActive(active);
    }

    public void a(m joint) { joints.add(joint); }

    @Override
    public void a(float x, float y) {
        super.a(x, y);
        if (body != null)
            body.setTransform(new Vec2(x / i.a_3, y / i.a_3), body.getAngle());
    }

    @Override
    public Vector2 p() {
        if (body == null)
            return super.p();
        Vec2 p = body.getPosition();
        return new Vector2(p.x * i.a_3, p.y * i.a_3);
    }

    /** Linear velocity. */
    public Vector2 t() {
        if (body == null)
            return new Vector2(velocity.x, velocity.y);
        Vec2 v = body.getLinearVelocity();
        return new Vector2(v.x, v.y);
    }

    /** Sets the linear velocity. */
    public void d(float x, float y) {
        velocity.x = x;
        velocity.y = y;
        if (body != null)
            body.setLinearVelocity(new Vec2(x, y));
    }

    /** Mass. */
    public float s() {
        if (body != null)
            return body.getMass();
        if (shape instanceof a_2) {
            float r = ((a_2) shape).radius / i.a_3;
            return (float) (density * Math.PI * r * r);
        }
        if (shape instanceof l)
            return density * 4 * ((l) shape).halfWidth / i.a_3 * ((l) shape).halfHeight / i.a_3;
        return 0;
    }

    /** Applies a force at the centre. */
    public void a(Vector2 force) {
        if (body != null)
            body.applyForceToCenter(new Vec2(force.x, force.y));
    }

    /** Applies a force at a point given in stage units. */
    public void a(Vector2 force, Vector2 point) {
        if (body != null)
            body.applyForce(new Vec2(force.x, force.y), new Vec2(point.x / i.a_3, point.y / i.a_3));
    }

    /** Applies an impulse at the centre. */
    public void b(Vector2 impulse) {
        if (body != null)
            body.applyLinearImpulse(new Vec2(impulse.x, impulse.y), body.getWorldCenter());
    }

    /** Moves the node to the body and updates it. */
    @Override
    public void c(float dt) {
        if (node != null) {
            Vector2 p = p();
            node.a(p.x, p.y);
            if (body != null) {
                float degrees = (float) Math.toDegrees(body.getAngle());
                if (node instanceof h)
                    ((h) node).e(degrees);
                else if (node instanceof com.lorlarex.libs.artenus.b.e)
                    ((com.lorlarex.libs.artenus.b.e) node).e(degrees);
            }
            node.c(dt);
        }
        super.c(dt);
    }

    /** A scene added this body to a layer: it enters the scene's world. */
    @Override
    public void a(com.lorlarex.libs.artenus.ui.c scene) {
        layered = true;
        scene.q().a(this);
    }

    @Override
    public void b(com.lorlarex.libs.artenus.ui.c scene) { scene.q().b(this); }

    void create(World world) {
        BodyDef def = new BodyDef();
        def.type = bodyType();
        def.position.set(position.x / i.a_3, position.y / i.a_3);
        def.linearVelocity.set(velocity.x, velocity.y);
        def.linearDamping = linearDamping;
        def.angularDamping = angularDamping;
        def.gravityScale = gravityScale;
        def.active = active;
        def.userData = this;
        this.world = world;
        body = world.world.createBody(def);
        rebuild();
    }

    private void setShape(Object shape) {
        this.shape = shape;
        rebuild();
    }

    private void rebuild() {
        if (body == null || shape == null)
            return;
        for (Fixture f = body.getFixtureList(); f != null; f = body.getFixtureList())
            body.destroyFixture(f);
        Shape s;
        if (shape instanceof a_2) {
            s = new CircleShape();
            s.m_radius = ((a_2) shape).radius / i.a_3;
        } else {
            PolygonShape box = new PolygonShape();
            box.setAsBox(((l) shape).halfWidth / i.a_3, ((l) shape).halfHeight / i.a_3);
            s = box;
        }
        FixtureDef def = new FixtureDef();
        def.shape = s;
        def.density = density;
        def.friction = friction;
        def.restitution = restitution;
        def.filter.groupIndex = group;
        body.createFixture(def);
    }

    private BodyType bodyType() {
        return type == g.DYNAMIC ? BodyType.DYNAMIC
                : type == g.KINEMATIC ? BodyType.KINEMATIC : BodyType.STATIC;
    }
}
