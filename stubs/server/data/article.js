var size = 16;
function resize() {
    if (window.Android) { Android.resizeWebview(document.body.scrollHeight); }
}
function inc() { size = size + 1; document.body.style.fontSize = size + "px"; resize(); }
function dec() { size = size - 1; document.body.style.fontSize = size + "px"; resize(); }
window.onload = resize;
