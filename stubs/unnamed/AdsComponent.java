// Stand-in for the ad SDK's AdsComponent annotation (not the real library): marks ad SDK classes.
package unnamed;

import java.lang.annotation.Documented;

@Documented
public @interface AdsComponent {
}
