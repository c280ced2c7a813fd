/*
 * Holds a Y9 target together with a Kotlin Function1 callback, both fixed at construction and
 * publicly readable, as a Binding.
 */
package app.bridge;

import com.inmobi.media.Y9;

import app.api.Binding;

import kotlin.jvm.functions.Function1;

public final class ListenerBinding implements Binding {
   public final Y9 target;
   public final Function1 callback;

   public ListenerBinding(Y9 target, Function1 callback) {
      this.target = target;
      this.callback = callback;
   }
}
