/*
 * A frame layout that moves flagged children by a 2D physics simulation. Physics owns a jbox2d
 * world, four static walls just outside the layout's edges and one circle body per flagged child.
 * onLayout builds the walls and any missing bodies once sizes are known. onDraw steps the world
 * once and copies each body's position and angle back to its child. It asks for another frame as
 * long as any child still has a body, so drawing drives the loop. Removing a child destroys its
 * body.
 */
package com.norrero.moon.register.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.flipped.gobump.R;

import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

/**
 * A FrameLayout whose children fall and bounce inside its bounds under a settable gravity (a
 * jbox2d world stepped on every frame). A child takes part once it is tagged
 * R.id.modeProfileColor = true; its body is kept in the child's tag R.id.downloadDirectory.
 * A caller may destroy a child's body itself (getMJBImpl().getWorld().destroyBody) before
 * removing the child; the child then stays where it is.
 */
public class PhysicsLayout extends FrameLayout {
    /**
     * One simulation per layout, created with the view and never replaced.
     */
    private final Physics physics = new Physics(this);

    public PhysicsLayout(Context context) {
        super(context);
        // A ViewGroup skips onDraw by default; without this the world would never step.
        setWillNotDraw(false);
    }

    public PhysicsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public PhysicsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    public Physics getMJBImpl() {
        return physics;
    }

    /** Gravity in m/s² along the layout's x (right) and y (down) axes. */
    public void setGravity(float x, float y) {
        physics.setGravity(x, y);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Called after the children are laid out, so their sizes and positions are known when
        // bodies are created.
        physics.onLayout(changed);
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        super.onDraw(canvas);
        // The next frame is requested only when step reports a body; otherwise the loop stops
        // until setGravity or a new layout invalidates again.
        if (physics.step()) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // The child's body is destroyed and its tag cleared, so a removed child can't keep a body
        // in the world.
        physics.removeBody(child);
    }

    /** The physics of a PhysicsLayout: its world, the walls at its edges and one body per child. */
    public static class Physics {
        /**
         * Pixel-to-world scale: a 100 px child is 2 m wide in the world.
         */
        private static final float PIXELS_PER_METER = 50f;
        /**
         * A fixed step per drawn frame, so the simulation speed follows the frame rate rather than
         * real time.
         */
        private static final float FRAME_SECONDS = 1f / 60f;

        private final PhysicsLayout layout;
        /**
         * Starts with 9.8 pointing down the layout until setGravity changes it.
         */
        private final World world = new World(new Vec2(0f, 9.8f));
        private Body[] walls;

        Physics(PhysicsLayout layout) {
            this.layout = layout;
        }

        public World getWorld() {
            return world;
        }

        public void setGravity(float x, float y) {
            world.setGravity(new Vec2(x, y));
            // Invalidates so a stopped loop starts again under the new gravity.
            layout.postInvalidateOnAnimation();
        }

        void onLayout(boolean changed) {
            // Walls are rebuilt on the first layout and whenever the bounds change, so they follow
            // the new size.
            if (changed || walls == null) {
                createWalls();
            }
            for (int i = 0; i < layout.getChildCount(); i++) {
                View child = layout.getChildAt(i);
                // Only flagged children get a body, and only ones that have no body yet and a
                // measured width, so a child of zero width waits for a later layout.
                if (Boolean.TRUE.equals(child.getTag(R.id.modeProfileColor)) && child.getTag(R.id.downloadDirectory) == null
                        && child.getWidth() > 0) {
                    createBody(child);
                }
            }
            layout.postInvalidateOnAnimation();
        }

        private void createWalls() {
            // Old walls are destroyed first so that a resize leaves no walls at the old bounds.
            if (walls != null) {
                for (Body wall : walls) {
                    world.destroyBody(wall);
                }
            }
            // A 500 x 1000 px layout gives 10 x 20 m. The top wall is centred at (5, -1) with half
            // sizes 6 and 1, so it covers y -2..0 and x -1..11, overlapping the side walls at the
            // corners.
            float width = layout.getWidth() / PIXELS_PER_METER;
            float height = layout.getHeight() / PIXELS_PER_METER;
            float thickness = 1f;
            walls = new Body[]{
                    createWall(width / 2, -thickness, width / 2 + thickness, thickness),
                    createWall(width / 2, height + thickness, width / 2 + thickness, thickness),
                    createWall(-thickness, height / 2, thickness, height / 2 + thickness),
                    createWall(width + thickness, height / 2, thickness, height / 2 + thickness)
            };
        }

        private Body createWall(float centerX, float centerY, float halfWidth, float halfHeight) {
            BodyDef bodyDef = new BodyDef();
            bodyDef.type = BodyType.STATIC;
            bodyDef.position.set(centerX, centerY);
            PolygonShape box = new PolygonShape();
            box.setAsBox(halfWidth, halfHeight);
            Body body = world.createBody(bodyDef);
            // Zero density, which a static body does not use.
            body.createFixture(box, 0f);
            return body;
        }

        private void createBody(View child) {
            BodyDef bodyDef = new BodyDef();
            bodyDef.type = BodyType.DYNAMIC;
            // Bodies never sleep, so step keeps returning true and the frame loop runs for as long
            // as any body exists.
            bodyDef.allowSleep = false;
            // The body centre is the child's centre in metres: a 100 px child at x = 200 gives 250
            // / 50 = 5.
            bodyDef.position.set((child.getX() + child.getWidth() / 2f) / PIXELS_PER_METER,
                    (child.getY() + child.getHeight() / 2f) / PIXELS_PER_METER);
            bodyDef.angle = (float) Math.toRadians(child.getRotation());
            CircleShape circle = new CircleShape();
            // The circle uses the smaller side, e.g. an 80 x 120 px child gets radius 40 px = 0.8
            // m, so tall children may overlap.
            circle.m_radius = Math.min(child.getWidth(), child.getHeight()) / 2f / PIXELS_PER_METER;
            FixtureDef fixtureDef = new FixtureDef();
            fixtureDef.shape = circle;
            fixtureDef.density = 0.2f;
            fixtureDef.friction = 0.3f;
            fixtureDef.restitution = 0.3f;
            Body body = world.createBody(bodyDef);
            body.createFixture(fixtureDef);
            // The body and the child point at each other, so either can be found from the other.
            body.setUserData(child);
            child.setTag(R.id.downloadDirectory, body);
        }

        void removeBody(View child) {
            Object tag = child.getTag(R.id.downloadDirectory);
            // The check skips a body that a caller already destroyed through getWorld, since
            // destroying it twice is not allowed.
            if (tag instanceof Body && isInWorld((Body) tag)) {
                world.destroyBody((Body) tag);
            }
            // The tag is cleared in every case, so a child added again gets a new body at the next
            // layout.
            child.setTag(R.id.downloadDirectory, null);
        }

        private boolean isInWorld(Body body) {
            // A linear walk of the world's bodies on each call; step calls it once per child on
            // every frame.
            for (Body b = world.getBodyList(); b != null; b = b.getNext()) {
                if (b == body) {
                    return true;
                }
            }
            return false;
        }

        /** Advances the world one frame and moves the children to their bodies. True while any child moves with a body. */
        boolean step() {
            // 8 velocity and 3 position solver iterations per step.
            world.step(FRAME_SECONDS, 8, 3);
            boolean moving = false;
            for (int i = 0; i < layout.getChildCount(); i++) {
                View child = layout.getChildAt(i);
                Object tag = child.getTag(R.id.downloadDirectory);
                if (tag instanceof Body && isInWorld((Body) tag)) {
                    Body body = (Body) tag;
                    // Converts back from the body centre: a body at x = 5 m with a 100 px child
                    // gives 250 − 50 = 200 px.
                    child.setX(body.getPosition().x * PIXELS_PER_METER - child.getWidth() / 2f);
                    child.setY(body.getPosition().y * PIXELS_PER_METER - child.getHeight() / 2f);
                    child.setRotation((float) Math.toDegrees(body.getAngle()));
                    // Set for any child with a live body, even one at rest.
                    moving = true;
                }
            }
            return moving;
        }
    }
}
