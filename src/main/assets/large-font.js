document.body.className+=' large';
