package app.registry2;
