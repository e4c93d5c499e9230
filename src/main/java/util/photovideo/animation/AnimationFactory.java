/*
 * Builds the page-transition styles offered to the user, either all of them as a list or one
 * chosen by index or at random. Each call creates new instances.
 */
package util.photovideo.animation;

import java.util.ArrayList;
import java.util.List;

public class AnimationFactory {

  public static List<PageAnimation> createAnimations() {
    List<PageAnimation> animations = new ArrayList<PageAnimation>();

    // List position matches the index passed to create, so entries 0 to 6 are slide, dynamic,
    // strip, circle, fade, push and shuffle.
    animations.add(create(0));
    animations.add(create(1));
    animations.add(create(2));
    animations.add(create(3));
    animations.add(create(4));
    animations.add(create(5));
    animations.add(create(6));


    return animations;
  }


  public static PageAnimation create(int index) {
    PageAnimation animation = null;


    // An index outside 0 to 6 matches no case and returns null.
    switch (index) {
      case 0: animation = new SlideAnimation(); break;
      case 1: animation = new DynamicAnimation(); break;
      case 2: animation = new StripAnimation(); break;
      case 3: animation = new CircleAnimation(); break;
      case 4: animation = new FadeAnimation(); break;
      case 5: animation = new PushAnimation(); break;
      case 6: animation = new ShuffleAnimation(); break;
    }

    return animation;
  }

  public static PageAnimation createRandom() {
    // Math.random() is in [0, 1), so the cast yields 0 to 5. For example, 0.99 * 6 = 5.94 gives 5,
    // and index 6 is never picked.
    return create((int) (Math.random() * 6));
  }
}
