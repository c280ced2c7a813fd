package app.ui.toggle;

public class SoundToggle extends toggle.SoundToggle {}
