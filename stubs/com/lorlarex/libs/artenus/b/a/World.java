/* Stand-in for the engine's physics world, handed on to JBox2D. Positions are in stage units
 * (i.a_3 per metre); forces, impulses and velocities in the world's own units. */
package com.lorlarex.libs.artenus.b.a;

import com.lorlarex.libs.artenus.linked.Vector2;

import org.jbox2d.callbacks.ContactImpulse;
import org.jbox2d.callbacks.ContactListener;
import org.jbox2d.collision.Manifold;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.contacts.Contact;
import org.jbox2d.dynamics.joints.RevoluteJointDef;

import java.util.ArrayList;
import java.util.List;

public class World implements ContactListener {
    final org.jbox2d.dynamics.World world = new org.jbox2d.dynamics.World(new Vec2(0, 0));
    /** Time scale of the simulation. */
    public float b = 1;
    private boolean paused;
    private c listener;
    private final List<b> contacts = new ArrayList<>();
    private final List<e> bodies = new ArrayList<>();

    public World() {
        world.setContactListener(this);
    }

    public void a(float gravityX, float gravityY) { world.setGravity(new Vec2(gravityX, gravityY)); }

    public Vector2 a() {
        Vec2 gravity = world.getGravity();
        return new Vector2(gravity.x, gravity.y);
    }

    public void a(c listener) { this.listener = listener; }

    /** Pauses or resumes stepping. */
    public void a(boolean paused) { this.paused = paused; }

    /** Adds a body, and the joints whose other body is already here. */
    public void a(e body) {
        if (body.body != null)
            return;
        body.create(this);
        bodies.add(body);
        for (m joint : body.joints) {
            if (joint.joint == null && joint.first.body != null && joint.second.body != null
                    && joint.first.world == this && joint.second.world == this) {
                RevoluteJointDef def = new RevoluteJointDef();
                def.bodyA = joint.first.body;
                def.bodyB = joint.second.body;
                def.localAnchorA.set(joint.anchor.x / i.a_3, joint.anchor.y / i.a_3);
                joint.joint = world.createJoint(def);
            }
        }
    }

    public void b(e body) {
        if (body.body == null || body.world != this)
            return;
        for (m joint : body.joints)
            joint.joint = null;
        world.destroyBody(body.body);
        bodies.remove(body);
        body.body = null;
        body.world = null;
    }

    /** The bodies that a scene added through its layers. */
    public List<e> bodies() {
        List<e> result = new ArrayList<>();
        for (e body : bodies)
            if (body.layered)
                result.add(body);
        return result;
    }

    /** Steps the simulation, then reports the contacts it saw. */
    public void step(float dt) {
        if (paused || dt <= 0)
            return;
        world.step(dt * b, 8, 3);
        List<b> seen = new ArrayList<>(contacts);
        contacts.clear();
        if (listener != null)
            for (b contact : seen)
                listener.a(contact);
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
        float[] impulses = new float[Math.max(1, impulse.count)];
        System.arraycopy(impulse.normalImpulses, 0, impulses, 0, impulse.count);
        contacts.add(new b((e) contact.getFixtureA().getBody().getUserData(),
                (e) contact.getFixtureB().getBody().getUserData(), impulses));
    }

    @Override
    public void beginContact(Contact contact) {
    }

    @Override
    public void endContact(Contact contact) {
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
    }
}
