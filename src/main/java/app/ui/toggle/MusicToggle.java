package app.ui.toggle;

public class MusicToggle extends toggle.MusicToggle {}
