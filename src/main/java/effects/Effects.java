package effects;

public class Effects extends hub.Effects {
}
