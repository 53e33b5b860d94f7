document.body.className+=' night';
