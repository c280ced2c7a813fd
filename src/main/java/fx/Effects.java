package fx;

public class Effects extends hub.Effects {
}
