package com.selvador.doctor.contact.answerfast.bean;

/**
 * One quick reply: its text, whether it is picked and whether its row is expanded.
 */
public class FastBean {
    private String content;
    private boolean checked;
    private boolean open;

    public FastBean(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
